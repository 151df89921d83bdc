/*
 * Holds a CacheStore, an insertion-ordered entry map, an ordered key set and a volatile closed
 * flag, plus a static helper for closing resources.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ClosableRegistry {
    public final CacheStore cache;
    public final LinkedHashMap entries;
    public final LinkedHashSet keys;
    public volatile boolean closed;

    public ClosableRegistry() {
        this.cache = new CacheStore(20);
        this.entries = new LinkedHashMap();
        this.keys = new LinkedHashSet();
        this.closed = false;
    }

    /**
     * A null resource is skipped; an exception from closing is passed to
     * ResultDispatcher.wrapInRuntime, and the method then returns.
     */
    public static void closeQuietly(AutoCloseable resource) {
        if (resource != null) {
            try {
                CodecBinder.closeResource(resource);
                return;
            } catch (Exception exception) {
                ResultDispatcher.wrapInRuntime(exception);
                return;
            }
        }
    }
}
