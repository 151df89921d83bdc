/*
 * Shared encoder whose class initialiser builds two codec specs, numbered 1 and 2, with default
 * settings; encode never returns normally.
 */
package unnamed;

public final class DefaultEncoderConfig implements EncoderFactory {
    public static final DefaultEncoderConfig INSTANCE = new DefaultEncoderConfig();

    static {
        CodecBinder.build(CodecBinder.describe(CodecKeyTwo.class, new CodecSpecTwo(1, CodecDefaultsTwo.DEFAULT)));
        CodecBinder.build(CodecBinder.describe(CodecKeyTwo.class, new CodecSpecTwo(2, CodecDefaultsTwo.DEFAULT)));
    }

    @Override
    public void encode(Object input, Object output) {
        // A null input ends in the NullPointerException raised by throw null, after output is
        // cast; any other input gets a ClassCastException.
        if (input == null) {
            EncodeOutput encodeOutput = (EncodeOutput) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
