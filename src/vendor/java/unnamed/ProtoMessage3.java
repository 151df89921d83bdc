package unnamed;

public final class ProtoMessage3 extends ExtendableProtoMessage {
    private static final ProtoMessage3 DEFAULT_INSTANCE = new ProtoMessage3();
    private byte memoizedIsInitialized;

    static {
        ProtoMessageBase.registerDefaultInstance(ProtoMessage3.class, DEFAULT_INSTANCE);
    }

    public ProtoMessage3() {
        this.extensions = ExtensionSet.EMPTY;
        this.memoizedIsInitialized = (byte) 2;
    }

    public static ProtoMessage3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int operation, ProtoMessageBase argument) {
        switch (operation - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "\u0003\0", null);
            case 3:
                return new ProtoMessage3();
            case 4:
                return new DefaultBuilder(0, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 1:
            default:
                if (argument == null) {
                    this.memoizedIsInitialized = (byte) 0;
                } else {
                    this.memoizedIsInitialized = (byte) 1;
                }
                return null;
        }
    }
}
