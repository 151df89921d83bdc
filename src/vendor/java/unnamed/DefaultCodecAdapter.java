/*
 * Concrete CodecAdapterBase that passes its config and options straight to the base constructor.
 */
package unnamed;

public final class DefaultCodecAdapter extends CodecAdapterBase {
    public DefaultCodecAdapter(CodecConfig codecConfig, CodecOptions codecOptions) {
        super(codecConfig, codecOptions);
    }
}
