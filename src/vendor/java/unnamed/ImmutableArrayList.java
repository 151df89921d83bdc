/*
 * Immutable list over an array, limited to its first length elements.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableArrayList extends ImmutableListBase {
    /**
     * EMPTY shares one zero-length array.
     */
    public static final ImmutableArrayList EMPTY = new ImmutableArrayList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int length;
    public ImmutableArrayList(Object[] elements, int length) {
        super(3);
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final Object get(int i) {
        // Indexes are checked against length, not the array size, so slots past length are never
        // returned.
        IndexChecks.checkIndex(i, this.length);
        Object element = this.elements[i];
        // A null slot fails with NullPointerException instead of being returned.
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int copyInto(Object[] dst) {
        // dst needs room for at least length elements, which are written from index 0; the return
        // value is how many were copied.
        System.arraycopy(elements, 0, dst, 0, this.length);
        return this.length;
    }

    @Override
    public final int getLength() {
        return this.length;
    }

    @Override
    public final int getOffset() {
        // Elements always start at array index 0.
        return 0;
    }

    @Override
    public final Object[] getElements() {
        return this.elements;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
