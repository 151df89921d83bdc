/*
 * Singleton encoder factory that registers record bindings on RecordPayload, numbered 1 and 2 with
 * the default policy, during class initialization.
 */
package unnamed;

public final class RecordEncoderRegistry implements EncoderFactory {
    public static final RecordEncoderRegistry INSTANCE = new RecordEncoderRegistry();

    static {
        CodecBinder.register(CodecBinder.bindRecord(
            RecordPayload.class,
            new RecordFieldDescriptor(1, RecordPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.bindRecord(
            RecordPayload.class,
            new RecordFieldDescriptor(2, RecordPolicy.DEFAULT)));
    }

    /**
     * Every call throws: NullPointerException, or ClassCastException from the input cast, for a
     * null message, and ClassCastException otherwise.
     */
    @Override
    public final void encode(Object message, Object input) {
        // Every non-null message is rejected as the wrong type.
        if (message == null) {
            EncodeInput context = (EncodeInput) input;
            throw null;
        }
        throw new ClassCastException();
    }
}
