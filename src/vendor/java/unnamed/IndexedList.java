package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class IndexedList extends AbstractList implements List, MutableListMarker {
    @Override
    public final Object remove(int i) {
        return elementAt(i);
    }

    @Override
    public final int size() {
        // Size comes from count, so subclasses supply only count and elementAt.
        return count();
    }

    public abstract int count();

    public abstract Object elementAt(int i);

    public IndexedList() {}

    public IndexedList(int i) {}
}
