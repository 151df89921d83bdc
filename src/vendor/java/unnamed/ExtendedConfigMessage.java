/*
 * Message type with one shared default instance, registered with ProtoMessageBase when the class
 * initializes, and a single dispatch method that answers requests by number. The constructor gives
 * the string, byte-string and list fields empty values instead of null. dynamicMethod returns the
 * schema, a new instance, a builder or the default instance, or else reads or writes the one-byte
 * state held in zbF.
 */
package unnamed;

public final class ExtendedConfigMessage extends ProtoMessageBase {
    private static final ExtendedConfigMessage DEFAULT_INSTANCE;
    private float zbC;
    private int zbD;
    private int zbE;
    /**
     * Starts at 2; dynamicMethod returns it for request 1 and overwrites it with 0 or 1 for
     * request 2 and every unlisted number.
     */
    private byte zbF;
    private int zbd;
    private ChildMessage zbe;
    private float zbf;
    private ByteStringEmpty zbg;
    private ByteStringEmpty zbh;
    private ChildMessage zbi;
    private int zbj;
    private ProtoBase zbk;
    private boolean zbl;
    private boolean zbm;
    private ProtoBase zbn;
    private String zbo;
    private String zbp;
    private ProtoBase zbq;
    private ProtoBase zbr;
    private int zbs;
    private int zbt;
    private float zbu;
    private float zbv;
    private float zbw;
    private int zbx;
    private DetailMessage zby;
    private ProtoBase zbz;
    private ProtoServiceMarker zbA;
    private ProtoNumberList zbB;

    static {
        // Built and registered during class initialization, so DEFAULT_INSTANCE is set before any
        // request below can return it.
        ExtendedConfigMessage instance = new ExtendedConfigMessage();
        DEFAULT_INSTANCE = instance;
        ProtoMessageBase.registerDefaultInstance(ExtendedConfigMessage.class, instance);
    }

    public ExtendedConfigMessage() {
        this.zbg = ByteStringEmpty.EMPTY;
        this.zbh = ByteStringEmpty.EMPTY;
        this.zbk = ProtoArrayList.EMPTY;
        this.zbn = ProtoArrayList.EMPTY;
        this.zbo = "";
        this.zbp = "";
        this.zbq = ProtoArrayList.EMPTY;
        this.zbr = ProtoArrayList.EMPTY;
        // zbt starts at 1 rather than the default 0.
        this.zbt = 1;
        this.zbz = ProtoArrayList.EMPTY;
        this.zbA = ProtoIntArrayList.EMPTY;
        this.zbB = ProtoNumberArrayList.EMPTY;
        this.zbF = (byte) 2;
    }

    @Override
    public final Object dynamicMethod(int method, ProtoMessageBase arg) {
        // Requests are numbered from 1, so method 1 maps to case 0; e.g. dynamicMethod(3, null)
        // reaches case 2 and returns the schema.
        switch (method - 1) {
            case 0:
                return Byte.valueOf(this.zbF);
            case 1:
            default:
                // Method 2, method 0 and anything above 6 land here: a null arg stores 0, any
                // other arg stores 1.
                this.zbF = arg == null ? (byte) 0 : (byte) 1;
                return null;
            case 2:
                // Builds a new RawProtoInfo on each call from the default instance and the fixed
                // array, whose entries keep the order written.
                return new RawProtoInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", EntryMessage.class, "", "", "", ItemMessage.class, "", "", ChildMessage.class, "", ElementMessage.class, "", "", ModeType.VERIFIER, "", "", "", "", "", ChildMessage.class, "", "", "", "", "", "", ""});
            case 3:
                return new ExtendedConfigMessage();
            case 4:
                // Builders always start from the shared default instance, not from this object.
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
