/*
 * Singleton EncoderFactory whose class initialization also builds descriptors for ProtoField tags
 * 1, 2 and 3 with default number encoding. encode never returns normally: a null value throws
 * NullPointerException and any other value throws ClassCastException.
 */
package unnamed;

public final class ProtoEncoder2 implements EncoderFactory
{
    public static final ProtoEncoder2 INSTANCE;
    
    static {
        INSTANCE = new ProtoEncoder2();
        CodecBinder.createDescriptor(CodecBinder.bindProperty(ProtoField.class, new ProtoFieldImpl(1, NumberEncoding.DEFAULT)));
        CodecBinder.createDescriptor(CodecBinder.bindProperty(ProtoField.class, new ProtoFieldImpl(2, NumberEncoding.DEFAULT)));
        CodecBinder.createDescriptor(CodecBinder.bindProperty(ProtoField.class, new ProtoFieldImpl(3, NumberEncoding.DEFAULT)));
    }
    
    @Override
    public final void encode(final Object value, final Object input) {
        if (value == null) {
            final EncodeInput context = (EncodeInput)input;
            throw null;
        }
        throw new ClassCastException();
    }
}
