/*
 * Provides a shared encoder instance. At class initialization it registers keys with tags 1 to 3
 * for ProtoTypeKey, each using CodecDefaults.DEFAULT.
 */
package unnamed;

public final class SaCodecRegistrar implements MessageEncoder {
    public static final SaCodecRegistrar INSTANCE = new SaCodecRegistrar();

    static {
        ProtoRegistry.register(ProtoRegistry.createKey(ProtoTypeKey.class, new CodecSpec(1, CodecDefaults.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.createKey(ProtoTypeKey.class, new CodecSpec(2, CodecDefaults.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.createKey(ProtoTypeKey.class, new CodecSpec(3, CodecDefaults.DEFAULT)));
    }

    @Override
    public void encode(Object instance, Object context) {
        // No value can be encoded: null fails with a NullPointerException, anything else with a ClassCastException.
        if (instance == null) {
            // If context is not null and not an EncodingContext, this cast throws
            // ClassCastException first.
            EncodingContext enc = (EncodingContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
