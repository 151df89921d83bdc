/*
 * Singleton encoder factory whose class initializer registers four CodecKeyTwo descriptors,
 * numbered 1 to 4 with the default encoding, through CodecBinder. encode never returns normally: a
 * null value throws NullPointerException and any other value throws ClassCastException.
 */
package unnamed;

public final class CodecKeyTwoEncoder implements EncoderFactory {
    public static final CodecKeyTwoEncoder INSTANCE;

    static {
        INSTANCE = new CodecKeyTwoEncoder();
        CodecBinder.register(CodecBinder.describe(CodecKeyTwo.class, new CodecSpecTwo(1, CodecKeyTwoEncoding.DEFAULT)));
        CodecBinder.register(CodecBinder.describe(CodecKeyTwo.class, new CodecSpecTwo(2, CodecKeyTwoEncoding.DEFAULT)));
        CodecBinder.register(CodecBinder.describe(CodecKeyTwo.class, new CodecSpecTwo(3, CodecKeyTwoEncoding.DEFAULT)));
        CodecBinder.register(CodecBinder.describe(CodecKeyTwo.class, new CodecSpecTwo(4, CodecKeyTwoEncoding.DEFAULT)));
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
