/*
 * Provides a shared encoder instance. At class initialization it registers field keys with tags 1
 * to 5 for MetricEvent, each with the default encoding policy.
 */
package unnamed;

public final class MetricEventEncoder implements MessageEncoder {
    public static final MetricEventEncoder INSTANCE = new MetricEventEncoder();

    static {
        // Static initializers run in textual order, so INSTANCE already exists when these
        // registrations run.
        ProtoRegistry.register(ProtoRegistry.createFieldKey(MetricEvent.class, new FieldTagSpec(1, EncodingPolicy.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.createFieldKey(MetricEvent.class, new FieldTagSpec(2, EncodingPolicy.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.createFieldKey(MetricEvent.class, new FieldTagSpec(3, EncodingPolicy.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.createFieldKey(MetricEvent.class, new FieldTagSpec(4, EncodingPolicy.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.createFieldKey(MetricEvent.class, new FieldTagSpec(5, EncodingPolicy.DEFAULT)));
    }

    @Override
    public void encode(Object instance, Object context) {
        // No value can be encoded: null fails with a NullPointerException, anything else with a ClassCastException.
        if (instance == null) {
            // If context is not null and not an EncodingContext, this cast throws
            // ClassCastException before the NullPointerException.
            EncodingContext enc = (EncodingContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
