package unnamed;

/**
 * Shared INSTANCE.
 */
public final class MetricPayloadEncoder implements EncoderFactory {
    public static final MetricPayloadEncoder INSTANCE = new MetricPayloadEncoder();

    // Builds the field descriptors for the two payload properties.
    static {
        // Tags 1 and 2 identify the two payload properties; both use PayloadPolicy.DEFAULT.
        Class<MetricPayload> cls = MetricPayload.class;
        PayloadPolicy payloadPolicy = PayloadPolicy.DEFAULT;
        CodecBinder.finish(CodecBinder.bindProperty(cls, new PayloadFieldDescriptor(1, payloadPolicy)));
        Class<MetricPayload> cls2 = MetricPayload.class;
        PayloadPolicy payloadPolicy2 = PayloadPolicy.DEFAULT;
        CodecBinder.finish(CodecBinder.bindProperty(cls2, new PayloadFieldDescriptor(2, payloadPolicy2)));
    }

    @Override // unnamed.EncoderFactory
    public final void encode(Object value, Object input) {
        if (value == null) {
            EncodeInput context = (EncodeInput) input;
            throw null;
        }
        throw new ClassCastException();
    }
}
