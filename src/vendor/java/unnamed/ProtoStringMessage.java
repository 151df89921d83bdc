/*
 * Message type with a single string field, name, that starts empty, plus a store of unknown
 * fields. dynamicMethod answers operations by code. A static block creates the default instance
 * and registers it under this class.
 */
package unnamed;

public final class ProtoStringMessage extends ProtoMessageBase {
    private static final ProtoStringMessage DEFAULT_INSTANCE;
    private String name = "";
    private ImmutableBytes unknownFields;

    public ProtoStringMessage() {
        this.unknownFields = ImmutableBytes.EMPTY;
    }

    @Override
    public Object dynamicMethod(int op, ProtoMessageBase arg) {
        // Dispatches on op-1: op 1 gives byte 1, op 3 gives message info built on the default
        // instance, op 4 a new instance, op 5 a factory and op 6 the default instance. Op 2 and
        // any other op give null.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] info = {"", ""};
                return new RawProtoInfo(DEFAULT_INSTANCE, "", info);
            case 3:
                return new ProtoStringMessage();
            case 4:
                return new ProtoInstanceFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ProtoStringMessage defaultInstance = new ProtoStringMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessageBase.registerDefaultInstance(ProtoStringMessage.class, defaultInstance);
    }
}
