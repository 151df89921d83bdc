/*
 * Registers four AuxCodecKey field bindings on CodecBinder when the class initializes, built from
 * specs numbered 1 through 4 with AuxCodecDefaults.DEFAULT, and exposes one shared INSTANCE as an
 * EncoderFactory.
 */
package unnamed;

public final class AuxCodecEncoderRegistry implements EncoderFactory {
    public static final AuxCodecEncoderRegistry INSTANCE = new AuxCodecEncoderRegistry();

    static {
        CodecBinder.register(CodecBinder.auxField(AuxCodecKey.class, new AuxCodecSpec(1, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.auxField(AuxCodecKey.class, new AuxCodecSpec(2, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.auxField(AuxCodecKey.class, new AuxCodecSpec(3, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.auxField(AuxCodecKey.class, new AuxCodecSpec(4, AuxCodecDefaults.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object ctx) {
        // With a null value this throws a NullPointerException; any non-null value ends in a
        // ClassCastException.
        if (value == null) {
            // The cast runs before the throw, so a null value with a ctx that is not an
            // EncodeInput fails with ClassCastException instead.
            EncodeInput input = (EncodeInput) ctx;
            throw null;
        }
        throw new ClassCastException();
    }
}
