/*
 * Message type with twelve private fields, nine of them given non-zero values where declared,
 * whose shared default instance is registered with ProtoMessageBase when the class initializes.
 * dynamicMethod answers numbered requests with a byte flag, null, schema info, a new instance, a
 * builder or the default instance.
 */
package unnamed;

public final class SettingsMessage extends ProtoMessageBase {
    /**
     * Created before the static block runs, so registration always receives a fully built
     * instance.
     */
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    private int bitField0_;
    private boolean enabled_;
    private boolean flagged_;
    private float sensitivity_ = 0.05f;
    private float threshold_ = 0.5f;
    private int maxCount_ = 10;
    private int timeoutMillis_ = 200;
    private float ratio_ = 0.8f;
    private int minCount_ = 4;
    private int retryCount_ = 10;
    private float lowRatio_ = 0.2f;
    private float highRatio_ = 0.1f;

    static {
        ProtoMessageBase.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, ProtoMessageBase instance) {
        Object[] objectInfo;
        // Subtracting 1 maps method 1 to case 0; for example, method 4 reaches case 3 and returns
        // a fresh SettingsMessage, and any method outside 1 to 6 falls through to null.
        switch (method - 1) {
            case 0: {
                return ((byte) 1);
            }
            case 1: {
                return null;
            }
            case 2: {
                objectInfo = new Object[]{"", "", "", "", "", "", "", "", "", "", "", ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objectInfo);
            }
            case 3: {
                return new SettingsMessage();
            }
            case 4: {
                return new SettingsMessageBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }
}
