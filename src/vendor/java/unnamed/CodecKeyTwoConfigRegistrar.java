/*
 * Registers five property descriptions for CodecKeyTwo when the class initializes, and exposes one
 * shared instance whose encode method rejects every value. It follows the same pattern as
 * CodecKeyOneConfigRegistrar but goes through Helpers.propertiesFor.
 */
package unnamed;

public final class CodecKeyTwoConfigRegistrar implements EncoderFactory
{

    static
    {
        // Ids 1 through 5 are registered in order, each paired with CodecDefaultsTwo.DEFAULT. The
        // block runs once, when the class is first initialized, so the descriptions exist before
        // any caller can reach instance.
        Helpers.describe(Helpers.propertiesFor(CodecKeyTwo.class, new CodecKeyTwoValue(1, CodecDefaultsTwo.DEFAULT)));
        Helpers.describe(Helpers.propertiesFor(CodecKeyTwo.class, new CodecKeyTwoValue(2, CodecDefaultsTwo.DEFAULT)));
        Helpers.describe(Helpers.propertiesFor(CodecKeyTwo.class, new CodecKeyTwoValue(3, CodecDefaultsTwo.DEFAULT)));
        Helpers.describe(Helpers.propertiesFor(CodecKeyTwo.class, new CodecKeyTwoValue(4, CodecDefaultsTwo.DEFAULT)));
        Helpers.describe(Helpers.propertiesFor(CodecKeyTwo.class, new CodecKeyTwoValue(5, CodecDefaultsTwo.DEFAULT)));
    }

    public CodecKeyTwoConfigRegistrar()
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

    public static final CodecKeyTwoConfigRegistrar instance = new CodecKeyTwoConfigRegistrar();
}
