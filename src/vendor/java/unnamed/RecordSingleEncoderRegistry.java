/*
 * Singleton encoder factory that registers one record binding on RecordPayload, number 1 with the
 * default policy, at class initialization; encode always throws.
 */
package unnamed;

public final class RecordSingleEncoderRegistry implements EncoderFactory {
    public static final RecordSingleEncoderRegistry INSTANCE = new RecordSingleEncoderRegistry();

    static {
        // RecordEncoderRegistry registers the same binding, so loading both classes calls register
        // with it twice.
        CodecBinder.register(CodecBinder.bindRecord(
            RecordPayload.class,
            new RecordFieldDescriptor(1, RecordPolicy.DEFAULT)));
    }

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
