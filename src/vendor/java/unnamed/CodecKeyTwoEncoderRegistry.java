/*
 * Registers three CodecKeyTwo field bindings on CodecBinder at class initialization, using specs
 * numbered 1 through 3 with CodecDefaultsTwo.DEFAULT, and exposes one shared INSTANCE.
 */
package unnamed;

public final class CodecKeyTwoEncoderRegistry implements EncoderFactory {
    public static final CodecKeyTwoEncoderRegistry INSTANCE = new CodecKeyTwoEncoderRegistry();

    static {
        CodecBinder.register(CodecBinder.keyTwoField(CodecKeyTwo.class, new CodecSpecTwo(1, CodecDefaultsTwo.DEFAULT)));
        CodecBinder.register(CodecBinder.keyTwoField(CodecKeyTwo.class, new CodecSpecTwo(2, CodecDefaultsTwo.DEFAULT)));
        CodecBinder.register(CodecBinder.keyTwoField(CodecKeyTwo.class, new CodecSpecTwo(3, CodecDefaultsTwo.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object ctx) {
        // With a null value this throws a NullPointerException; any non-null value ends in a
        // ClassCastException.
        if (value == null) {
            // The cast comes before the throw, so a ctx of another type turns the null case into a
            // ClassCastException.
            EncodeInput input = (EncodeInput) ctx;
            throw null;
        }
        throw new ClassCastException();
    }
}
