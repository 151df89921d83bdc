/*
 * Registers five span codec bindings for CodecKeyTwo, numbered 1 through 5 with the default
 * settings, each registered once in order while the class initializes, and exposes the shared
 * INSTANCE as the encoder factory.
 */
package unnamed;

public final class SpanEncoder implements EncoderFactory {
    public static final SpanEncoder INSTANCE = new SpanEncoder();

    static {
        CodecBinder.register(
                CodecBinder.bindSpan(CodecKeyTwo.class, new CodecSpecTwo(1, CodecDefaultsTwo.DEFAULT)));
        CodecBinder.register(
                CodecBinder.bindSpan(CodecKeyTwo.class, new CodecSpecTwo(2, CodecDefaultsTwo.DEFAULT)));
        CodecBinder.register(
                CodecBinder.bindSpan(CodecKeyTwo.class, new CodecSpecTwo(3, CodecDefaultsTwo.DEFAULT)));
        CodecBinder.register(
                CodecBinder.bindSpan(CodecKeyTwo.class, new CodecSpecTwo(4, CodecDefaultsTwo.DEFAULT)));
        CodecBinder.register(
                CodecBinder.bindSpan(CodecKeyTwo.class, new CodecSpecTwo(5, CodecDefaultsTwo.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object input) {
        // Input is cast to EncodeInput only when value is null, and that path ends in
        // NullPointerException; non-null values end in ClassCastException.
        if (value == null) {
            EncodeInput context = (EncodeInput) input;
            throw null;
        }
        throw new ClassCastException();
    }
}
