package unnamed;

/**
 * Registers the AuxCodecKey field descriptors numbered 1 to 4, one more than the three-field
 * variant.
 */
public final class AuxCodecEncoderRegistry implements EncoderFactory {
    public static final AuxCodecEncoderRegistry INSTANCE = new AuxCodecEncoderRegistry();

    static {
        CodecBinder.register(CodecBinder.auxField(AuxCodecKey.class, new AuxCodecSpec(1, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.auxField(AuxCodecKey.class, new AuxCodecSpec(2, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.auxField(AuxCodecKey.class, new AuxCodecSpec(3, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.auxField(AuxCodecKey.class, new AuxCodecSpec(4, AuxCodecDefaults.DEFAULT)));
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
