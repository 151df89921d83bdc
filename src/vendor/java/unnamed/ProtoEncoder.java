package unnamed;

public final class ProtoEncoder implements EncoderFactory {
    public static final ProtoEncoder INSTANCE = new ProtoEncoder();

    @Override
    public void encode(Object value, Object encoderContext) {
        if (value == null) {
            EncodeInput input = (EncodeInput) encoderContext;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        Class<ProtoTypeKey> cls = ProtoTypeKey.class;

        CodecDefaults defaults = CodecDefaults.DEFAULT;
        CodecSpec firstSpec = new CodecSpec(1, defaults);

        CodecBinder.register(CodecBinder.describe(cls, firstSpec));
        cls = ProtoTypeKey.class;
        defaults = CodecDefaults.DEFAULT;
        CodecSpec secondSpec = new CodecSpec(2, defaults);
        CodecBinder.register(CodecBinder.describe(cls, secondSpec));
    }
}
