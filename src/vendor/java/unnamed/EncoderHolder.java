/*
 * Keeps a non-null EncodingSettings per instance, while the static MessageCodec is built once at
 * class load and shared by every instance.
 */
package unnamed;

public final class EncoderHolder
{
    public static final MessageCodec protoCodec;
    public final EncodingSettings config;
    
    static {
        final CodecSpec spec = new CodecSpec(2);
        protoCodec = new MessageCodec(spec);
    }
    
    public EncoderHolder(final EncodingSettings settings) {
        settings.getClass();
        this.config = settings;
    }
}
