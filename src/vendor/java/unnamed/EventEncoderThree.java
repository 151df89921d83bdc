/*
 * Registers six codec configs for CodecKeyTwo once, at class initialization, and exposes a single
 * shared encoder. The static block runs after INSTANCE is assigned, because static initializers
 * run in source order. It numbers the configs 1 to 6 in order, each with CodecDefaultsTwo.DEFAULT,
 * and discards what bind returns. encode never returns normally.
 */
package unnamed;

/**
 * Encoder whose field descriptors are set up once when the class loads.
 */
public final class EventEncoderThree implements EncoderFactory
{
    public static final EventEncoderThree INSTANCE = new EventEncoderThree();

    static
    {
        CodecBinder.bind(CodecBinder.withConfig(
            /* clazz = */ CodecKeyTwo.class,
            /* config = */new CodecSpecTwo(1, CodecDefaultsTwo.DEFAULT)
        ));

        CodecBinder.bind(CodecBinder.withConfig(
            /* clazz = */ CodecKeyTwo.class,
            /* config = */new CodecSpecTwo(2, CodecDefaultsTwo.DEFAULT)
        ));

        CodecBinder.bind(CodecBinder.withConfig(
            /* clazz = */ CodecKeyTwo.class,
            /* config = */ new CodecSpecTwo(3, CodecDefaultsTwo.DEFAULT)
        ));

        CodecBinder.bind(CodecBinder.withConfig(
            /* clazz = */ CodecKeyTwo.class,
            /* config = */ new CodecSpecTwo(4, CodecDefaultsTwo.DEFAULT)
        ));

        CodecBinder.bind(CodecBinder.withConfig(
            /* clazz = */ CodecKeyTwo.class,
            /* config = */ new CodecSpecTwo(5, CodecDefaultsTwo.DEFAULT)
        ));

        CodecBinder.bind(CodecBinder.withConfig(
            /* clazz = */ CodecKeyTwo.class,
            /* config = */ new CodecSpecTwo(6, CodecDefaultsTwo.DEFAULT)
        ));
    }

    @Override
    public void encode(Object value, Object input)
    {
        // A null value casts input to EncodeInput first, so a wrong input type raises
        // ClassCastException; otherwise throw null raises NullPointerException.
        if (value == null)
        {
            EncodeInput encodeInput = (EncodeInput) input;
            throw null;
        }

        // Every non-null value ends here, whatever its type.
        throw new ClassCastException();
    }
}
