/*
 * Iterates either an object array or a ReadOnlyList by position, with kind choosing the branch in
 * each method: 1 for an array, 0 for a list. The shared index counts elements already returned.
 * Removal is refused in both cases.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class IndexedIterator implements Iterator, IteratorMarker {
    public final int kind;

    public final Object source;
    public int index;

    public IndexedIterator(Object[] array) {
        kind = 1;
        // Calling getClass makes a null array fail here with a NullPointerException rather than on
        // first use.
        array.getClass();
        source = array;
    }

    public IndexedIterator(ReadOnlyList list) {
        kind = 0;
        source = list;
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0: {
                // The list size is read on every call, so it is not fixed when the iterator is
                // created.
                return index < ((ReadOnlyList) source).getSize();
            }
            default: {
                return index < ((Object[]) source).length;
            }
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0: {
                Object result;
                if (this.hasNext()) {
                    result = ((ReadOnlyList) source).get(this.index++);
                } else {
                    ResultDispatcher.throwNoSuchElement();
                    result = null;
                }
                return result;
            }
            default: {
                try {
                    return ((Object[]) source)[index++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Undoes the increment from the failed access, so index stays at the array
                    // length and hasNext keeps returning false.
                    index--;
                    throw new NoSuchElementException(e.getMessage());
                }
            }
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            default: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
    }
}
