/*
 * Singleton encoder whose static setup binds two MetricPayload property descriptors with tags 1
 * and 2 and the default policy.
 */
package unnamed;

public final class MetricPayloadEncoder implements EncoderFactory {
    public static final MetricPayloadEncoder INSTANCE = new MetricPayloadEncoder();

    // Builds the field descriptors for the two payload properties.
    static {
        CodecBinder.finish(CodecBinder.bindProperty(MetricPayload.class, new PayloadFieldDescriptor(1, PayloadPolicy.DEFAULT)));
        CodecBinder.finish(CodecBinder.bindProperty(MetricPayload.class, new PayloadFieldDescriptor(2, PayloadPolicy.DEFAULT)));
    }

    @Override // unnamed.EncoderFactory
    public final void encode(Object value, Object input) {
        // A null value leads to throw null, which raises NullPointerException.
        if (value == null) {
            EncodeInput context = (EncodeInput) input;
            throw null;
        }
        // Any non-null value raises ClassCastException.
        throw new ClassCastException();
    }
}
