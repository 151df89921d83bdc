/*
 * Message type with a presence bit field and two boolean fields. Its dynamicMethod answers
 * numbered requests from the shared base class. A single default instance is created and
 * registered with the base class when the class loads.
 */
package unnamed;

public final class BooleanFlagsMessage extends ProtoMessageBase implements MessageInfo {

    private static final BooleanFlagsMessage DEFAULT_INSTANCE;
    private int bitField0;
    private boolean enabled;
    private boolean active;

    @Override
    public final Object dynamicMethod(int method, ProtoMessageBase protoMessage) {
        // Requests are numbered from 1: 1 yields byte 1, 2 yields null, 3 the schema info, 4 a
        // fresh instance, 5 a builder on the default instance and 6 the default itself; any other
        // number gets null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[3];
                objects[0] = "";
                objects[2] = "";
                // With three slots this writes index 1, copying index 0 into it.
                objects[objects.length - 2] = objects[0];
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new BooleanFlagsMessage();
            case 4:
                return new MessageBuilder(25, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        BooleanFlagsMessage defaultInstance = new BooleanFlagsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessageBase.registerDefaultInstance(BooleanFlagsMessage.class, defaultInstance);
    }

}
