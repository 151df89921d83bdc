/*
 * Binds four payload field descriptors for MetricPayload, numbered 1 through 4 with the default
 * policy, in numeric order during class initialization, and offers a single shared INSTANCE as the
 * encoder factory.
 */
package unnamed;

public final class QuadFieldPayloadEncoder implements EncoderFactory {
    public static final QuadFieldPayloadEncoder INSTANCE = new QuadFieldPayloadEncoder();

    static {
        CodecBinder.register(
                CodecBinder.bindPayload(MetricPayload.class, new PayloadFieldDescriptor(1, PayloadPolicy.DEFAULT)));
        CodecBinder.register(
                CodecBinder.bindPayload(MetricPayload.class, new PayloadFieldDescriptor(2, PayloadPolicy.DEFAULT)));
        CodecBinder.register(
                CodecBinder.bindPayload(MetricPayload.class, new PayloadFieldDescriptor(3, PayloadPolicy.DEFAULT)));
        CodecBinder.register(
                CodecBinder.bindPayload(MetricPayload.class, new PayloadFieldDescriptor(4, PayloadPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object input) {
        // Every call throws: ClassCastException for a non-null value, otherwise
        // NullPointerException once input has been cast to EncodeInput.
        if (value == null) {
            EncodeInput context = (EncodeInput) input;
            throw null;
        }
        throw new ClassCastException();
    }
}
