/*
 * Registers three AuxCodecKey field bindings on CodecBinder during class initialization, using
 * specs numbered 1 through 3, and first touching INSTANCE triggers that initialization.
 */
package unnamed;

public final class AuxCodecEncoderRegistryTriple implements EncoderFactory {
    public static final AuxCodecEncoderRegistryTriple INSTANCE = new AuxCodecEncoderRegistryTriple();

    static {
        CodecBinder.register(CodecBinder.auxField(AuxCodecKey.class, new AuxCodecSpec(1, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.auxField(AuxCodecKey.class, new AuxCodecSpec(2, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.auxField(AuxCodecKey.class, new AuxCodecSpec(3, AuxCodecDefaults.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object ctx) {
        // With a null value this throws a NullPointerException; any non-null value ends in a
        // ClassCastException.
        if (value == null) {
            // A ctx that is not an EncodeInput makes this cast fail first, so a null value with
            // such a ctx gives ClassCastException.
            EncodeInput input = (EncodeInput) ctx;
            throw null;
        }
        throw new ClassCastException();
    }
}
