/*
 * Registers three MetricPayload field bindings on CodecBinder at class initialization, with
 * descriptors numbered 1 through 3, the same numbers as the first three of the six that
 * MetricPayloadEncoderRegistry registers.
 */
package unnamed;

public final class MetricPayloadPartialEncoderRegistry implements EncoderFactory {
    public static final MetricPayloadPartialEncoderRegistry INSTANCE;

    static {
        INSTANCE = new MetricPayloadPartialEncoderRegistry();
        CodecBinder.register(CodecBinder.metricField(MetricPayload.class, new PayloadFieldDescriptor(1, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.metricField(MetricPayload.class, new PayloadFieldDescriptor(2, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.metricField(MetricPayload.class, new PayloadFieldDescriptor(3, PayloadPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object options) {
        // With a null value this throws a NullPointerException; any non-null value ends in a
        // ClassCastException.
        if (value == null) {
            // Options that are not an EncodeInput make this cast throw ClassCastException before
            // throw null is reached.
            EncodeInput input = (EncodeInput) options;
            throw null;
        }
        throw new ClassCastException();
    }
}
