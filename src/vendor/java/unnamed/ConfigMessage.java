/*
 * Protobuf-lite style message holding an int, an enum-backed state number and a repeated list of
 * ConfigItem entries. The shared default instance is registered when the class loads.
 * dynamicMethod answers the runtime's requests for the schema, new instances, a parser and the
 * default instance.
 */
package unnamed;

// Field names are resolved reflectively by the message schema.
public final class ConfigMessage extends LiteMessage implements MessageView {
    private static final ConfigMessage zzb = new ConfigMessage();
    private int zzd;
    private int zze;
    private ProtoList zzf = ProtoArrayList.EMPTY;

    static {
        LiteMessage.registerDefaultInstance(ConfigMessage.class, zzb);
    }

    public static ConfigMessage getDefaultInstance() {
        return zzb;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage other) {
        // The method code is shifted down by one: code 1 reports the message as initialized, 3
        // returns the schema, 4 a new instance, 5 a parser and 6 the default instance; all other
        // codes return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                {
                    Object[] objects = {"", "", EnumVerifiers.STATE, "", ConfigItem.class};
                    return new MessageInfo(ConfigMessage.zzb, "", objects);
                }
            case 3:
                return new ConfigMessage();
            case 4:
                return new InstanceParser(1, ConfigMessage.zzb);
            case 5:
                return ConfigMessage.zzb;
            default:
                return null;
        }
    }

    public final ProtoList getItems() {
        return zzf;
    }

    public final int getState() {
        int state = StateCodes.fromNumber(zze);
        // When fromNumber yields 0 for the stored number, 1 is returned in its place.
        return state == 0 ? 1 : state;
    }
}
