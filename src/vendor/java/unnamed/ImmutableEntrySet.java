/*
 * Read-only entry set backed by a ReadOnlyMap and an entries array. Membership is answered by
 * looking up the entry's key in the map. Iteration and copying both go through an EntryListView,
 * which is created on first use and cached in the inherited listView field. The size is taken from
 * the map once, at construction.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Entry set over a map that reports the map's size.
 */
public final class ImmutableEntrySet extends ReadOnlySet {
    public final transient ReadOnlyMap map;
    public final transient int size;
    public final transient Object[] entries;

    public ImmutableEntrySet(ReadOnlyMap map, Object[] entries) {
        super(0);
        this.map = map;
        this.entries = entries;
        this.size = map.size();
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry matches only if its value is non-null and equals the map's value for that
            // key. An entry (k, null) is never contained, and a non-entry object always gives
            // false.
            if (value != null && value.equals(map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int copyInto(Object[] dst) {
        ReadOnlyList view = listView;
        // Built lazily and stored, so later copyInto and iterator calls reuse the same view.
        if (view == null) {
            view = new EntryListView(this);
            listView = view;
        }
        return view.copyInto(dst);
    }

    @Override
    public final Iterator iterator() {
        ReadOnlyList view = listView;
        if (view == null) {
            view = new EntryListView(this);
            listView = view;
        }
        return view.listIterator(0);
    }

    @Override
    public final int size() {
        return size;
    }
}
