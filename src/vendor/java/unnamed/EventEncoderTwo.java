package unnamed;

/**
 * Encoder whose field descriptor is set up once when the class loads.
 */
public final class EventEncoderTwo implements EncoderFactory
{
    public static final EventEncoderTwo INSTANCE = new EventEncoderTwo();

    static
    {
        CodecBinder.bind(CodecBinder.withConfig(
            /* clazz = */ CodecKeyTwo.class,
            /* config = */new CodecSpecTwo(1, CodecDefaultsTwo.DEFAULT)
        ));
    }

    @Override
    public void encode(Object value, Object input)
    {
        if (value == null)
        {
            EncodeInput encodeInput = (EncodeInput) input;
            throw null;
        }

        throw new ClassCastException();
    }
}
