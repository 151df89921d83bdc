/*
 * Registers three auxiliary codec bindings for AuxCodecKey, numbered 1 to 3 with default settings,
 * once during class initialization; the shared INSTANCE is the factory object.
 */
package unnamed;

public final class ProtoEventEncoder implements EncoderFactory {
    public static final ProtoEventEncoder INSTANCE = new ProtoEventEncoder();

    static {
        CodecBinder.register(
                CodecBinder.bindAux(AuxCodecKey.class, new AuxCodecSpec(1, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(
                CodecBinder.bindAux(AuxCodecKey.class, new AuxCodecSpec(2, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(
                CodecBinder.bindAux(AuxCodecKey.class, new AuxCodecSpec(3, AuxCodecDefaults.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object input) {
        // A non-null value ends in ClassCastException; a null value casts input first, then throws
        // NullPointerException.
        if (value == null) {
            EncodeInput context = (EncodeInput) input;
            throw null;
        }
        throw new ClassCastException();
    }
}
