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
    public final void encode(final Object o, final Object o2) {
        if (o == null) {
            final EncodeInput encodeInput = (EncodeInput)o2;
            throw null;
        }
        throw new ClassCastException();
    }
}
