/*
 * Lite message with four float values and a shared default instance registered at class load.
 * dispatch answers numbered requests, and the getters return the stored values, which are 0.0f on
 * any instance nothing has written.
 */
package unnamed;

public final class ProtoRectMessage extends BaseLiteMessage implements MessageMarker {
    private static final ProtoRectMessage DEFAULT_INSTANCE;
    private int bitField;
    private float valueFour;
    private float valueOne;
    private float valueThree;
    private float valueTwo;

    public static ProtoRectMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatch(int method, BaseLiteMessage message) {
        int op = method - 1;
        // Request 1 always returns 1 here, not a stored flag. Request numbers other than 1, 3, 4,
        // 5 and 6 return null and change nothing.
        if (op == 0) {
            return (byte) 1;
        }
        if (op == 2) {
            // Five field-info entries are passed to MessageInfo together with the default
            // instance.
            Object[] fieldInfo = {"", "", "", "", ""};
            return new MessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
        } else if (op != 3) {
            if (op == 4) {
                return new MessageBuilder(5, DEFAULT_INSTANCE);
            }
            if (op != 5) {
                return null;
            }
            return DEFAULT_INSTANCE;
        } else {
            return new ProtoRectMessage();
        }
    }

    public final float getValueOne() {
        return this.valueOne;
    }

    public final float getValueThree() {
        return this.valueThree;
    }

    public final float getValueTwo() {
        return this.valueTwo;
    }

    public final float getValueFour() {
        return this.valueFour;
    }

    static {
        ProtoRectMessage defaultInstance = new ProtoRectMessage();
        DEFAULT_INSTANCE = defaultInstance;
        BaseLiteMessage.registerDefault(ProtoRectMessage.class, defaultInstance);
    }
}
