/*
 * Writes string and boolean values, returning a writer so calls can chain.
 */
package unnamed;

import java.io.IOException;

public interface ValueWriter
{
ValueWriter add(String value) throws IOException;

ValueWriter add(boolean value) throws IOException;
}
