/*
 * Singleton encoder whose encode accepts no value: a null value throws NullPointerException and
 * anything else throws ClassCastException. Loading the class registers two codec descriptions,
 * numbered 1 and 2, for the same key type.
 */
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
        CodecBinder.register(CodecBinder.describe(ProtoTypeKey.class, new CodecSpec(1, CodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.describe(ProtoTypeKey.class, new CodecSpec(2, CodecDefaults.DEFAULT)));
    }
}
