package unnamed;

/**
 * Registers the field descriptors numbered 1 to 3 for AuxCodecKey once, when the class loads.
 */
public final class AuxCodecEncoderRegistryTriple implements EncoderFactory {
    public static final AuxCodecEncoderRegistryTriple INSTANCE = new AuxCodecEncoderRegistryTriple();

    static {
        CodecBinder.register(CodecBinder.auxField(AuxCodecKey.class, new AuxCodecSpec(1, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.auxField(AuxCodecKey.class, new AuxCodecSpec(2, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.auxField(AuxCodecKey.class, new AuxCodecSpec(3, AuxCodecDefaults.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // With a null object this throws a NullPointerException; any non-null object ends in a
        // ClassCastException.
        if (obj == null) {
            EncodeInput input = (EncodeInput) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
