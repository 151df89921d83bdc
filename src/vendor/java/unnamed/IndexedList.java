package unnamed;

import java.util.AbstractList;
import java.util.List;

/**
 * Subclasses supply count, removeAt and get; remove(int) and size are final and route to them.
 */
public abstract class IndexedList extends AbstractList implements List, MutableListMarker {
    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    @Override
    public final int size() {
        // Size comes from count, so subclasses supply only count and removeAt.
        return count();
    }

    public abstract int count();

    public abstract Object removeAt(int index);

    public IndexedList() {}

    public IndexedList(int i) {}
}
