/*
 * Singleton EncoderFactory whose static initializer builds field descriptors for MetricPayload
 * field numbers 1, 2 and 3 when the class loads.
 */
package unnamed;

public final class TripleConfigEncoder implements EncoderFactory {

    public static final TripleConfigEncoder INSTANCE = new TripleConfigEncoder();

    static {
        // Each descriptor comes from a property map keyed by MetricPayload.class that holds a
        // PayloadFieldDescriptor with that number and the DEFAULT policy; none of the results is
        // stored.
        CodecBinder.toFieldDescriptor(CodecBinder.propertyMap(MetricPayload.class,
                new PayloadFieldDescriptor(1, PayloadPolicy.DEFAULT)));
        CodecBinder.toFieldDescriptor(CodecBinder.propertyMap(MetricPayload.class,
                new PayloadFieldDescriptor(2, PayloadPolicy.DEFAULT)));
        CodecBinder.toFieldDescriptor(CodecBinder.propertyMap(MetricPayload.class,
                new PayloadFieldDescriptor(3, PayloadPolicy.DEFAULT)));
    }

    @Override
    public void encode(Object value, Object input) {
        if (value == null) {
            // the cast alone may fail before the null is thrown
            EncodeInput context = (EncodeInput) input;
            throw null;
        }
        throw new ClassCastException();
    }
}
