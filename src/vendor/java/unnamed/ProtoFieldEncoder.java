/*
 * A single shared encoder whose static setup registers four field descriptions for ProtoFieldKey,
 * numbered 1 to 4, all with the same default settings. Its encode method never returns normally: a
 * null value throws a NullPointerException and any other value throws a ClassCastException.
 */
package unnamed;

public final class ProtoFieldEncoder implements MessageEncoder
{
    public static final ProtoFieldEncoder INSTANCE;
    
    static {
        INSTANCE = new ProtoFieldEncoder();
        ProtoRegistry.register(ProtoRegistry.describeField(ProtoFieldKey.class, new FieldSpec(1, FieldDefaults.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.describeField(ProtoFieldKey.class, new FieldSpec(2, FieldDefaults.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.describeField(ProtoFieldKey.class, new FieldSpec(3, FieldDefaults.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.describeField(ProtoFieldKey.class, new FieldSpec(4, FieldDefaults.DEFAULT)));
    }
    
    @Override
    public final void encode(final Object value, final Object context) {
        if (value == null) {
            final EncodingContext encodingContext = (EncodingContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
