package unnamed;

/**
 * Registers only MetricPayload fields 1 to 3, a subset of the six in the full registry.
 */
public final class MetricPayloadPartialEncoderRegistry implements EncoderFactory {
    public static final MetricPayloadPartialEncoderRegistry INSTANCE;

    static {
        INSTANCE = new MetricPayloadPartialEncoderRegistry();
        CodecBinder.register(CodecBinder.metricField(MetricPayload.class, new PayloadFieldDescriptor(1, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.metricField(MetricPayload.class, new PayloadFieldDescriptor(2, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.metricField(MetricPayload.class, new PayloadFieldDescriptor(3, PayloadPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // With a null object this throws a NullPointerException; any non-null object ends in a
        // ClassCastException.
        if (obj == null) {
            EncodeInput input = (EncodeInput) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
