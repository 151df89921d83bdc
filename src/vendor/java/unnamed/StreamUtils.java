/*
 * Reads an input stream to its end into a byte array, moving up to 8192 bytes per read.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamUtils {
    public static void copy(InputStream input, ByteArrayOutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int bytesRead;
        // Only a negative return, -1 at end of stream, ends the loop. A read of 0 writes nothing
        // and loops again.
        while ((bytesRead = input.read(buffer)) >= 0) {
            output.write(buffer, 0, bytesRead);
        }
    }

    public static final byte[] readAllBytes(InputStream input) throws IOException {
        // The starting capacity is 8192 or available(), whichever is larger. It is only a size
        // hint, and the output grows past it as needed.
        ByteArrayOutputStream output = new ByteArrayOutputStream(Math.max(8192, input.available()));
        copy(input, output);
        byte[] result = output.toByteArray();
        result.getClass();
        return result;
    }
}
