/*
 * A singleton encoder whose static block registers three MetricField descriptors with
 * ProtoRegistry, numbered 1, 2 and 3, each with MetricPolicy.DEFAULT. Registration runs once when
 * the class is initialized, before INSTANCE is first read from outside.
 */
package unnamed;

public final class MetricEncoderConfig implements Encoder {
    public static final MetricEncoderConfig INSTANCE = new MetricEncoderConfig();

    static {
        ProtoRegistry.describe(ProtoRegistry.metricProperties(MetricField.class, new MetricFieldDescriptor(1, MetricPolicy.DEFAULT)));
        ProtoRegistry.describe(ProtoRegistry.metricProperties(MetricField.class, new MetricFieldDescriptor(2, MetricPolicy.DEFAULT)));
        ProtoRegistry.describe(ProtoRegistry.metricProperties(MetricField.class, new MetricFieldDescriptor(3, MetricPolicy.DEFAULT)));
    }

    @Override // unnamed.Encoder
    public final void encode(Object value, Object options) {
        if (value == null) {
            EncodingContext context = (EncodingContext) options;
            throw null;
        }
        throw new ClassCastException();
    }
}
