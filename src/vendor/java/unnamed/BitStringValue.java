/*
 * Encodes a BIT STRING value (universal tag 3) whose first data byte is the count of unused
 * trailing bits. Variant 0 clears those bits in the last byte before writing; every other variant
 * writes the bytes unchanged.
 */
package unnamed;

import java.io.IOException;

public final class BitStringValue extends BitStringBase {
    public final int variant;
    public BitStringValue(int length, byte[] bytes) {
        super(length, bytes);
        // The int-taking constructor always selects variant 0, the path that masks padding.
        this.variant = 0;
    }

    public BitStringValue(byte[] value, int variant, byte defaultValue) {
        super(value);
        this.variant = variant;
    }



    @Override
    public final void encodeBody(AsnOutputStream outStream, boolean withTag) throws IOException {
        switch (variant) {
            case 0:
                int padBits = data[0] & 0xff;
                int length = data.length;
                int lastIndex = length - 1;
                byte last = data[lastIndex];
                // Shifting 255 left by padBits keeps only the used high bits: with padBits 3 and
                // last 0x0F, 0x7F8 & 0x0F gives 0x08.
                byte masked = (byte) (255 << padBits & last);
                // Unused trailing bits that are set get cleared before writing.
                if (last == masked) {
                    outStream.writeEncoded(withTag, 3, data);
                } else {
                    // The header length is the full data length because the replaced last byte
                    // takes up the same space.
                    outStream.writeIdentifier(3, withTag);
                    outStream.writeLength(length);
                    // Copies every byte except the last, which is then written in its masked form.
                    outStream.writeBytes(data, 0, lastIndex);
                    outStream.writeByte(masked);
                }
                break;
            default:
                outStream.writeEncoded(withTag, 3, data);
        }
    }


    @Override
    public final boolean isCompressed() {
        switch (variant) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final int encodedSize(boolean withTag) {
        switch (variant) {
            case 0:
                // The size depends only on the data length, so masking does not change it.
                return AsnOutputStream.encodedLength(data.length, withTag);
            default:
                return AsnOutputStream.encodedLength(data.length, withTag);
        }
    }

    @Override
    public AsnObject unwrap() {
        switch (variant) {
            case 0:
                return this;
            default:
                return super.unwrap();
        }
    }

    @Override
    public final AsnObject asSelf() {
        switch (variant) {
            case 0:
                return this;
            default:
                return this;
        }
    }
}
