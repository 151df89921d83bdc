/*
 * Shared encoder whose encode always throws: a NullPointerException for a null value and a
 * ClassCastException for anything else.
 */
package unnamed;

public final class ObjectEncoder implements EncoderFactory {
    public static final ObjectEncoder INSTANCE = new ObjectEncoder();

    static {
        CodecBinder.unmodifiableCopy(CodecBinder.mapWith(CodecKeyTwo.class, new CodecSpecTwo(1, CodecDefaultsTwo.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object input) {
        if (value == null) {
            EncodeInput context = (EncodeInput) input;
            throw null;
        }
        throw new ClassCastException();
    }
}
