/*
 * Singleton encoder factory whose class initializer registers four MetricPayload field
 * descriptors, numbered 1 to 4 with the default encoding, through CodecBinder. encode never
 * returns normally: a null value throws NullPointerException and any other value throws
 * ClassCastException.
 */
package unnamed;

public final class QuadFieldEncoder implements EncoderFactory {
    public static final QuadFieldEncoder INSTANCE;

    static {
        INSTANCE = new QuadFieldEncoder();
        CodecBinder.register(CodecBinder.describePayload(MetricPayload.class, new PayloadFieldDescriptor(1, MetricPayloadEncoding.DEFAULT)));
        CodecBinder.register(CodecBinder.describePayload(MetricPayload.class, new PayloadFieldDescriptor(2, MetricPayloadEncoding.DEFAULT)));
        CodecBinder.register(CodecBinder.describePayload(MetricPayload.class, new PayloadFieldDescriptor(3, MetricPayloadEncoding.DEFAULT)));
        CodecBinder.register(CodecBinder.describePayload(MetricPayload.class, new PayloadFieldDescriptor(4, MetricPayloadEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object ctx) {
        if (value == null) {
            // With a null value, a ctx that is not an EncodeInput fails this cast with
            // ClassCastException before throw null is reached.
            EncodeInput input = (EncodeInput) ctx;
            throw null;
        }
        throw new ClassCastException();
    }
}
