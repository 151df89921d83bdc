/*
 * Serializes a message into a byte array sized in advance from getSerializedSize, then checks that
 * the writer filled the array exactly.
 */
package unnamed;

import java.io.IOException;

/**
 * Base of the messages that can write themselves into a byte array.
 */
public abstract class SerializableMessage
{
    protected int cachedHashCode;

    public abstract int computeSerializedSize(SerializationSchema schema);

    public final byte[] toByteArray()
    {
        try
        {
            // Every subclass must also be a ProtoMessageBase; otherwise this cast raises
            // ClassCastException.
            ProtoMessageBase message = (ProtoMessageBase) this;
            int size = message.getSerializedSize();
            byte[] result = new byte[size];
            ByteArrayWriter output = new ByteArrayWriter(size, result);
            message.writeTo(output);
            // A short write would leave trailing zero bytes, so it is reported as
            // IllegalStateException instead of being returned.
            if (size - output.position != 0)
            {
                throw new IllegalStateException(
                    "Did not write as much data as expected.");
            }

            return result;
        }
        catch (IOException e)
        {
            Log2.error(CodecBinder.concat("Serializing ", getClass().getName(),
                " to a byte array threw an IOException (should never happen)."), e);

            // Callers get null, not an exception, when writing fails with IOException.
            return null;
        }
    }
}
