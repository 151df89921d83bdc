/*
 * Registers three property descriptions for CodecKeyOne when the class initializes, and exposes
 * one shared instance whose encode method rejects every value.
 */
package unnamed;

public final class CodecKeyOneConfigRegistrar implements EncoderFactory
{

    static
    {
        // The static block runs once, on first use of the class. It builds a CodecKeyOneValue for
        // each of ids 1, 2 and 3, all with CodecDefaultsOne.DEFAULT, and passes each resulting
        // description to Helpers.describe.
        Helpers.describe(Helpers.propertiesOf(CodecKeyOne.class, new CodecKeyOneValue(1, CodecDefaultsOne.DEFAULT)));
        Helpers.describe(Helpers.propertiesOf(CodecKeyOne.class, new CodecKeyOneValue(2, CodecDefaultsOne.DEFAULT)));
        Helpers.describe(Helpers.propertiesOf(CodecKeyOne.class, new CodecKeyOneValue(3, CodecDefaultsOne.DEFAULT)));
    }

    public CodecKeyOneConfigRegistrar()
    {
    }

    // Every input fails: null throws NullPointerException, anything else ClassCastException.
    @Override
    public final void encode(Object value, Object ctx)
    {
        if (value == null)
        {
            EncodeInput input = (EncodeInput)ctx;
            throw null;
        } else
        {
            throw new ClassCastException();
        }
    }

    public static final CodecKeyOneConfigRegistrar instance = new CodecKeyOneConfigRegistrar();
}
