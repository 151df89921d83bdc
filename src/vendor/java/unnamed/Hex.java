package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Utility class for converting hex data to bytes and back again.
 */
public abstract class Hex
{
    public static final HexCodec ENCODER = new HexCodec();

    /**
     * Convert the passed in String of hexadecimal encoded data to a byte array.
     *
     * @param data the hexadecimal encoded data.
     * @return a byte array of the decoded data.
     */
    public static byte[] decode(String data)
    {
        try
        {
            return ENCODER.decode(0, data.length(), data);
        }
        catch (Exception e)
        {
            throw new CodecException(1, e,
                "exception decoding Hex string: " + e.getMessage());
        }
    }

    /**
     * Convert the first length bytes of the passed in array into hex encoded data.
     *
     * @param length the number of bytes to be converted.
     * @param data the bytes to be converted.
     * @return the hex characters as bytes.
     */
    public static byte[] encode(int length, byte[] data)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        try
        {
            if (length >= 0)
            {
                // at most 36 input bytes per round, two hex characters for each
                byte[] buf = new byte[72];
                int inOff = 0;
                while (length > 0)
                {
                    int chunk = Math.min(36, length);
                    int inEnd = inOff + chunk;
                    int outPos = 0;
                    for (; inOff < inEnd; inOff++)
                    {
                        byte b = data[inOff];
                        byte[] table = ENCODER.encodingTable;
                        buf[outPos++] = table[(b & 0xff) >>> 4];
                        buf[outPos++] = table[b & 0xf];
                    }
                    bOut.write(buf, 0, outPos);
                    length -= chunk;
                    inOff = inEnd;
                }
            }
        }
        catch (Exception e)
        {
            CodecException ex = new CodecException(
                "exception encoding Hex string: " + e.getMessage(), 2);
            ex.underlying = e;
            throw ex;
        }

        return bOut.toByteArray();
    }
}
