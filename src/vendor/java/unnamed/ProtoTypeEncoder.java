/*
 * A single shared encoder whose static setup registers ten codec descriptions for ProtoTypeKey,
 * numbered 1 to 10, each with the same default settings. The registration runs once, when the
 * class is first initialized. Its encode method never returns normally: a null value throws a
 * NullPointerException and any other value throws a ClassCastException.
 */
package unnamed;

public final class ProtoTypeEncoder implements MessageEncoder
{
    public static final ProtoTypeEncoder INSTANCE;
    
    static {
        // INSTANCE is assigned before the registrations, so it is already set while they run.
        INSTANCE = new ProtoTypeEncoder();
        // Each registration passes a new CodecSpec whose number rises by one, from 1 here to 10 in
        // the last call.
        ProtoRegistry.register(ProtoRegistry.describeType(ProtoTypeKey.class, new CodecSpec(1, CodecDefaults.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.describeType(ProtoTypeKey.class, new CodecSpec(2, CodecDefaults.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.describeType(ProtoTypeKey.class, new CodecSpec(3, CodecDefaults.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.describeType(ProtoTypeKey.class, new CodecSpec(4, CodecDefaults.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.describeType(ProtoTypeKey.class, new CodecSpec(5, CodecDefaults.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.describeType(ProtoTypeKey.class, new CodecSpec(6, CodecDefaults.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.describeType(ProtoTypeKey.class, new CodecSpec(7, CodecDefaults.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.describeType(ProtoTypeKey.class, new CodecSpec(8, CodecDefaults.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.describeType(ProtoTypeKey.class, new CodecSpec(9, CodecDefaults.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.describeType(ProtoTypeKey.class, new CodecSpec(10, CodecDefaults.DEFAULT)));
    }
    
    @Override
    public final void encode(final Object value, final Object context) {
        // A null value reaches the throw of null, which the language turns into a
        // NullPointerException.
        if (value == null) {
            final EncodingContext encodingContext = (EncodingContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
