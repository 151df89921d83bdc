/*
 * Singleton encoder factory that registers payload bindings on MetricPayload, numbered 1 through 4
 * with the default policy, when the class is initialized; encode always throws.
 */
package unnamed;

public final class MetricPayloadFirstEncoderRegistry implements EncoderFactory {
    public static final MetricPayloadFirstEncoderRegistry INSTANCE = new MetricPayloadFirstEncoderRegistry();

    static {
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
    }

    /**
     * With a null message, input must be an EncodeInput or the cast throws ClassCastException;
     * after the cast, throw null raises NullPointerException.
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
