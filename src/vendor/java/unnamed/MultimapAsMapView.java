/*
 * Map view of a multimap whose values are per-key lists. The owner is a MapBackedMultimap for kind
 * 0, or a MapBackedListMultimap for any other kind, which also keeps a totalSize count of all
 * values. Reads go to delegate, the key-to-collection map, and get wraps a stored list in a view
 * tied to the owner and key. remove and clear empty the stored collections themselves, so views
 * already handed out see the change. Entry and value views are built on first request and cached
 * here, while the key view is cached on the owner.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.RandomAccess;
import java.util.Set;

public final class MultimapAsMapView extends AbstractMap {

    /**
     * Created on first request and reused; being transient it is not serialized and is created
     * again on demand.
     */
    public transient AbstractSet entrySetCache;
    public transient AbstractCollection valuesCache;

    /**
     * 0 selects the MapBackedMultimap branch of each method; any other value selects the
     * MapBackedListMultimap branch.
     */
    public final int kind;

    public final Serializable owner;
    /**
     * Key-to-collection map this view reads and writes; it may be the owner's whole backing map or
     * a different map.
     */
    public final transient Map delegate;

    public MultimapAsMapView(Serializable owner, Map delegate, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void clear() {
        switch (kind) {
            case 0: {
                MapBackedMultimap multimap = ((MapBackedMultimap) owner);

                BackingMap backingMap = multimap.backingMap;
                // When this view spans the whole backing map, every collection is emptied first so
                // wrappers obtained from get become empty too, then the map itself is cleared.
                if (delegate == backingMap) {
                    for (Collection col : (Collection<Collection>) backingMap.values()) {
                        col.clear();
                    }
                    backingMap.clear();
                } else {
                    // Otherwise entries are removed one at a time through the view's iterator.
                    AsMapIterator entryIterator = new AsMapIterator(this);
                    while (entryIterator.hasNext()) {
                        entryIterator.next();
                        entryIterator.remove();
                    }
                }
                break;
            }
            default: {
                MapBackedListMultimap listMultimap = (MapBackedListMultimap) owner;

                BackingMap backingMap = listMultimap.backingMap;
                if (delegate == backingMap) {
                    for (Collection col : (Collection<Collection>) backingMap.values()) {
                        col.clear();
                    }
                    backingMap.clear();
                    // Every value is gone, so the running total is set to zero directly rather
                    // than reduced key by key.
                    listMultimap.totalSize = 0;
                } else {
                    AsMapIterator entryIterator = new AsMapIterator(this, (byte) 0);
                    while (entryIterator.hasNext()) {
                        entryIterator.next();
                        entryIterator.remove();
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean containsKey(Object key) {
        switch (kind) {
            case 0: {
                // A lookup the delegate rejects with ClassCastException or NullPointerException,
                // such as a key of the wrong type, reports absence instead of failing.
                Objects.requireNonNull(this.delegate);
                try {
                    return this.delegate.containsKey(key);
                } catch (ClassCastException | NullPointerException e) {
                    return false;
                }
            }
            default: {
                Objects.requireNonNull(this.delegate);
                try {
                    return this.delegate.containsKey(key);
                } catch (ClassCastException | NullPointerException e) {
                    return false;
                }
            }
        }
    }

    @Override
    public Set entrySet() {
        switch (kind) {
            case 0: {
                // Built once and cached in entrySetCache; for kind 0 the cached object is a
                // KeySetView over this map.
                KeySetView result = (KeySetView) entrySetCache;
                if (result == null) {
                    entrySetCache = result = new KeySetView(this);
                }
                return result;
            }
            default: {
                AsMapEntrySet result = (AsMapEntrySet) entrySetCache;
                if (result == null) {
                    entrySetCache = result = new AsMapEntrySet(this);
                }
                return result;
            }
        }
    }

    @Override
    public int hashCode() {
        switch (kind) {
            case 0: {
                return delegate.hashCode();
            }
            default: {
                return delegate.hashCode();
            }
        }
    }

    @Override
    public Collection values() {
        switch (kind) {
            case 0: {
                // Cached like the entry set; the two kinds pass different numbers to ValuesView.
                ValuesView result = (ValuesView) valuesCache;
                if (result == null) {
                    valuesCache = result = new ValuesView(this, 3, false);
                }
                return result;
            }
            default: {
                ValuesView result = (ValuesView) valuesCache;
                if (result == null) {
                    valuesCache = result = new ValuesView(this, 2, false);
                }
                return result;
            }
        }
    }

    @Override
    public boolean equals(Object object) {
        switch (kind) {
            case 0: {
                if (this == object) {
                    return true;
                }
                // Compares by content through the delegate, so this view can equal any map with
                // the same keys and collections.
                return delegate.equals(object);
            }
            default: {
                if (this == object) {
                    return true;
                }
                return delegate.equals(object);
            }
        }
    }

    @Override
    public Object get(Object key) {
        switch (kind) {
            case 0: {
                Objects.requireNonNull(delegate);
                Object found = null;
                try {
                    found = delegate.get(key);
                } catch (ClassCastException | NullPointerException e) {
                }
                Collection collection = (Collection) found;
                if (collection == null) {
                    return null;
                }
                MapBackedMultimap multimap = (MapBackedMultimap) this.owner;
                multimap.getClass();
                List list = (List) collection;
                // RandomAccess lists get a random-access wrapper so indexed access stays direct;
                // other lists get the general collection wrapper.
                return list instanceof RandomAccess
                        ? new MultimapRandomAccessList(multimap, key, list, null)
                        : new WrappedCollection(multimap, key, list, null);
            }
            default: {
                Objects.requireNonNull(delegate);
                Object found = null;
                try {
                    found = delegate.get(key);
                } catch (ClassCastException | NullPointerException e) {
                }
                Collection collection = (Collection) found;
                if (collection == null) {
                    return null;
                }
                MapBackedListMultimap listMultimap = (MapBackedListMultimap) this.owner;
                listMultimap.getClass();
                List list = (List) collection;
                return list instanceof RandomAccess
                        ? new ListMultimapRandomAccessList(listMultimap, key, list, null)
                        : new WrappedCollection(listMultimap, key, list, null);
            }
        }
    }

    @Override
    public Set keySet() {
        switch (kind) {
            case 0: {
                MapBackedMultimap multimap = (MapBackedMultimap) owner;
                // Cached on the multimap rather than in this view, so every asMap view of the same
                // multimap returns the same key set.
                KeySetView keySetView = multimap.keySetCache;
                if (keySetView == null) {
                    multimap.keySetCache = keySetView = new KeySetView(multimap, multimap.backingMap);
                }
                return keySetView;
            }
            default: {
                MapBackedListMultimap listMultimap = (MapBackedListMultimap) owner;
                KeySetWithCountView keySetView = listMultimap.keySetCache;
                if (keySetView == null) {
                    listMultimap.keySetCache = keySetView = new KeySetWithCountView(listMultimap, listMultimap.backingMap);
                }
                return keySetView;
            }
        }
    }

    @Override
    public Object remove(Object key) {
        Collection collection;
        switch (kind) {
            case 0: {
                MapBackedMultimap multimap = (MapBackedMultimap) this.owner;
                collection = (Collection) this.delegate.remove(key);
                if (collection == null) {
                    return null;
                }
                multimap.getClass();
                // Returns a fresh copy of the removed values, then clears the stored collection so
                // any wrapper still holding it sees it empty.
                List result = new ArrayList(3);
                result.addAll(collection);
                collection.clear();
                return result;
            }
            default: {
                MapBackedListMultimap listMultimap = (MapBackedListMultimap) this.owner;
                collection = (Collection) this.delegate.remove(key);
                if (collection == null) {
                    return null;
                }
                listMultimap.getClass();
                List result = new ArrayList(3);
                result.addAll(collection);
                // The size is read before clear, since afterwards it would be 0; removing a key
                // that holds 4 of 10 values leaves totalSize at 6.
                int size = collection.size();
                listMultimap.totalSize -= size;
                collection.clear();
                return result;
            }
        }
    }

    @Override
    public int size() {
        switch (kind) {
            case 0: {
                // Counts keys, not values.
                return delegate.size();
            }
            default: {
                return delegate.size();
            }
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0: {
                return delegate.toString();
            }
            default: {
                return delegate.toString();
            }
        }
    }
}
