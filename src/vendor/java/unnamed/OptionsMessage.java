/*
 * A protocol-buffer message type whose default instance is registered when the class loads.
 * dynamicMethod answers requests by number: 1 returns the byte 1; 3 returns schema info built on
 * the default instance; 4 returns a new empty message; 5 returns a builder over the default
 * instance; 6 returns the default instance itself; 2 and any other number return null.
 */
package unnamed;

public final class OptionsMessage extends ProtoMessageBase {
    private static final OptionsMessage DEFAULT_INSTANCE = new OptionsMessage();
    private int bitField;
    private boolean flagEnabled;
    private int sizeValue;
    private int durationMs;
    private int offsetValue;
    private int limitValue;
    private int ordinalValue;
    /**
     * hasDefault starts true while every other field starts at false, zero or an empty string.
     */
    private boolean hasDefault = true;
    private String nameText = "";
    private String labelText = "";

    static {
        ProtoMessageBase.registerDefaultInstance(OptionsMessage.class, DEFAULT_INSTANCE);
    }

    @Override // unnamed.ProtoMessageBase
    public final Object dynamicMethod(int method, ProtoMessageBase arg) {
        // Subtracting 1 shifts the method numbers so that method 1 maps to case 0.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] fieldInfo = {"", "", "", OptionVerifiers.ALTERNATE_VERIFIER, "", "", ValueVerifiers.VERIFIER, "", OptionVerifiers.DEFAULT_VERIFIER, "", OptionVerifiers.DEFAULT_VERIFIER, "", OptionVerifiers.DEFAULT_VERIFIER, "", ""};
                return new RawProtoInfo(DEFAULT_INSTANCE, "", fieldInfo);
            case 3:
                return new OptionsMessage();
            case 4:
                return new OptionsMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

}
