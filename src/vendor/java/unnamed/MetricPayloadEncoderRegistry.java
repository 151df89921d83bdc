/*
 * Registers six MetricPayload field bindings on CodecBinder during class initialization, using
 * descriptors numbered 1 through 6 with PayloadPolicy.DEFAULT, and exposes the shared INSTANCE.
 */
package unnamed;

public final class MetricPayloadEncoderRegistry implements EncoderFactory {
    public static final MetricPayloadEncoderRegistry INSTANCE;

    static {
        // INSTANCE is assigned first in the same static block, so it is set before any
        // registration call runs.
        INSTANCE = new MetricPayloadEncoderRegistry();
        CodecBinder.register(CodecBinder.metricField(MetricPayload.class, new PayloadFieldDescriptor(1, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.metricField(MetricPayload.class, new PayloadFieldDescriptor(2, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.metricField(MetricPayload.class, new PayloadFieldDescriptor(3, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.metricField(MetricPayload.class, new PayloadFieldDescriptor(4, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.metricField(MetricPayload.class, new PayloadFieldDescriptor(5, PayloadPolicy.DEFAULT)));
        CodecBinder.register(CodecBinder.metricField(MetricPayload.class, new PayloadFieldDescriptor(6, PayloadPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object options) {
        // With a null value this throws a NullPointerException; any non-null value ends in a
        // ClassCastException.
        if (value == null) {
            // The cast comes before the throw: null options reach throw null and give
            // NullPointerException, while options of another type give ClassCastException.
            EncodeInput input = (EncodeInput) options;
            throw null;
        }
        throw new ClassCastException();
    }
}
