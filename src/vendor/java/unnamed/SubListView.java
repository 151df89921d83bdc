/*
 * Read-only window of length elements over a parent list, starting at offset and sharing the
 * parent's backing array. Indices are checked against the window, then shifted by offset.
 */
package unnamed;

public final class SubListView extends ImmutableListBase {
    public final transient int length;
    public final transient int offset;
    public final ImmutableListBase parent;

    public SubListView(ImmutableListBase parent, int offset, int length) {
        super(2);
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, this.length);
        return this.parent.get(index + this.offset);
    }

    @Override
    public final int internalArrayEnd() {
        // For example, a parent start of 2, an offset of 3 and a length of 4 give array slots 5 up
        // to, but not including, 9.
        return this.parent.internalArrayStart() + this.offset + this.length;
    }

    @Override
    public final int internalArrayStart() {
        return this.parent.internalArrayStart() + this.offset;
    }

    @Override
    public final Object[] internalArray() {
        return this.parent.internalArray();
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final ImmutableListBase subList(int fromIndex, int toIndex) {
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.length);
        // Bounds are checked against this view, then shifted by offset and passed to the parent's
        // subList.
        return this.parent.subList(fromIndex + this.offset, toIndex + this.offset);
    }
}
