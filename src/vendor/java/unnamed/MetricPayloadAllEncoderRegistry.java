/*
 * Singleton encoder factory. When the class is first initialized, its static initializer registers
 * seven payload bindings on MetricPayload, numbered 1 through 7 with the default policy.
 */
package unnamed;

public final class MetricPayloadAllEncoderRegistry implements EncoderFactory {
    public static final MetricPayloadAllEncoderRegistry INSTANCE = new MetricPayloadAllEncoderRegistry();

    static {
        // Numbers 1 to 4 repeat the bindings that MetricPayloadFirstEncoderRegistry makes, so
        // loading both classes calls register twice for each of those numbers.
        CodecBinder.register(CodecBinder.bindPayload(
            MetricPayload.class,
            new PayloadFieldDescriptor(1, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.bindPayload(
            MetricPayload.class,
            new PayloadFieldDescriptor(2, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.bindPayload(
            MetricPayload.class,
            new PayloadFieldDescriptor(3, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.bindPayload(
            MetricPayload.class,
            new PayloadFieldDescriptor(4, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.bindPayload(
            MetricPayload.class,
            new PayloadFieldDescriptor(5, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.bindPayload(
            MetricPayload.class,
            new PayloadFieldDescriptor(6, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.bindPayload(
            MetricPayload.class,
            new PayloadFieldDescriptor(7, PayloadPolicy.DEFAULT)));
    }

    /**
     * A null message casts input to EncodeInput and then throws NullPointerException through throw
     * null, so encode never completes.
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
