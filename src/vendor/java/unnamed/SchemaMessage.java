/*
 * Protobuf-style message holding only an unknown-field list, whose class initialization registers
 * a shared default instance. dispatchMethod maps a method number to an init flag, schema info, new
 * instance, builder or the default.
 */
package unnamed;

public final class SchemaMessage extends ProtoMessageBase
{
    private static final SchemaMessage defaultInstance;
    private ProtoBase unknownFields;
    
    static {
        defaultInstance = new SchemaMessage();
        ProtoMessageBase.registerDefault(SchemaMessage.class, defaultInstance);
    }
    
    public SchemaMessage() {
        this.unknownFields = FrozenProtoList.EMPTY;
    }
    
    @Override
    public final Object dispatchMethod(final int method, final ProtoMessageBase instance) {
        // Switches on method-1: method 1 returns byte 1, 3 the RawProtoInfo, 4 a new instance, 5 a
        // builder, 6 the default instance, and any other number null.
        switch (method - 1) {
            default: {
                return null;
            }
            case 3: {
                return new SchemaMessage();
            }
            case 2: {
                return new RawProtoInfo(SchemaMessage.defaultInstance, "", new Object[] { "", SchemaEntry.class });
            }
            case 4: {
                return new SchemaMessageBuilder(SchemaMessage.defaultInstance);
            }
            case 0: {
                return (byte)1;
            }
            case 5: {
                return SchemaMessage.defaultInstance;
            }
        }
    }
}
