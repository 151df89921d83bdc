package unnamed;

public final class MetricEncoderConfig implements Encoder {
    public static final MetricEncoderConfig INSTANCE = new MetricEncoderConfig();

    static {
        ProtoRegistry.describe(ProtoRegistry.metricProperties(MetricField.class, new MetricFieldDescriptor(1, MetricPolicy.DEFAULT)));
        ProtoRegistry.describe(ProtoRegistry.metricProperties(MetricField.class, new MetricFieldDescriptor(2, MetricPolicy.DEFAULT)));
        ProtoRegistry.describe(ProtoRegistry.metricProperties(MetricField.class, new MetricFieldDescriptor(3, MetricPolicy.DEFAULT)));
    }

    @Override // unnamed.Encoder
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncodingContext context = (EncodingContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
