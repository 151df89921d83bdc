/*
 * Singleton encoder factory whose class initializer registers four AuxCodecKey descriptors,
 * numbered 1 to 4 with the default encoding, through CodecBinder. encode never returns normally: a
 * null value throws NullPointerException and any other value throws ClassCastException.
 */
package unnamed;

public final class AuxCodecEncoder implements EncoderFactory {
    public static final AuxCodecEncoder INSTANCE;

    static {
        INSTANCE = new AuxCodecEncoder();
        CodecBinder.register(CodecBinder.describeAux(AuxCodecKey.class, new AuxCodecSpec(1, AuxCodecEncoding.DEFAULT)));
        CodecBinder.register(CodecBinder.describeAux(AuxCodecKey.class, new AuxCodecSpec(2, AuxCodecEncoding.DEFAULT)));
        CodecBinder.register(CodecBinder.describeAux(AuxCodecKey.class, new AuxCodecSpec(3, AuxCodecEncoding.DEFAULT)));
        CodecBinder.register(CodecBinder.describeAux(AuxCodecKey.class, new AuxCodecSpec(4, AuxCodecEncoding.DEFAULT)));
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
