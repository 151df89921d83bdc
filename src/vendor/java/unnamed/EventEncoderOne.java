/*
 * Registers seven codec specs for CodecKeyOne once, at class initialization, and exposes a single
 * shared encoder. The static block runs the first time the class is initialized, for example when
 * INSTANCE is first read. It numbers the specs 1 to 7 in order, each with
 * CodecDefaultsOne.DEFAULT, and keeps none of bind's results. encode never returns normally.
 */
package unnamed;

/**
 * Encoder whose field descriptors are set up once when the class loads.
 */
public final class EventEncoderOne implements EncoderFactory
{
    public static final EventEncoderOne INSTANCE = new EventEncoderOne();

    /**
     * Runs after INSTANCE is assigned, since static initializers execute in source order.
     */
    static
    {
        CodecBinder.bind(CodecBinder.withSpec(
            /* clazz = */ CodecKeyOne.class,
            /* spec = */ new CodecSpecOne(1, CodecDefaultsOne.DEFAULT)
        ));

        CodecBinder.bind(CodecBinder.withSpec(
            /* clazz = */ CodecKeyOne.class,
            /* spec = */ new CodecSpecOne(2, CodecDefaultsOne.DEFAULT)
        ));

        CodecBinder.bind(CodecBinder.withSpec(
            /* clazz = */ CodecKeyOne.class,
            /* spec = */ new CodecSpecOne(3, CodecDefaultsOne.DEFAULT)
        ));

        CodecBinder.bind(CodecBinder.withSpec(
            /* clazz = */ CodecKeyOne.class,
            /* spec = */ new CodecSpecOne(4, CodecDefaultsOne.DEFAULT)
        ));

        CodecBinder.bind(CodecBinder.withSpec(
            /* clazz = */ CodecKeyOne.class,
            /* spec = */ new CodecSpecOne(5, CodecDefaultsOne.DEFAULT)
        ));

        CodecBinder.bind(CodecBinder.withSpec(
            /* clazz = */ CodecKeyOne.class,
            /* spec = */ new CodecSpecOne(6, CodecDefaultsOne.DEFAULT)
        ));

        CodecBinder.bind(CodecBinder.withSpec(
            /* clazz = */ CodecKeyOne.class,
            /* spec = */ new CodecSpecOne(7, CodecDefaultsOne.DEFAULT)
        ));
    }

    @Override
    public void encode(Object value, Object input)
    {
        // A null value first casts input to EncodeInput, so a wrong input type raises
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
