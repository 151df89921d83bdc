/*
 * Read-only bidirectional ListIterator over an IndexedList, moving a cursor between 0 and a size
 * captured at construction. next and previous read through getItem, and add and set throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class IndexedListIterator extends ReadOnlyIterator implements ListIterator
{
    /**
     * Snapshot of the list size at construction; later growth or shrinking of the list is not seen
     * by hasNext.
     */
    public final int size;
    public int cursor;
    public final IndexedList list;
    
    public IndexedListIterator(final IndexedList list, final int cursor) {
        super(1);
        final int size = list.size();
        // The cursor may equal size, meaning "after the last element"; for size 3 the valid start
        // positions are 0 to 3.
        if (cursor < 0 || cursor > size) {
            Errors.outOfBounds(Messages.positionIndexMessage(cursor, size, "index"));
            throw null;
        }
        this.size = size;
        this.cursor = cursor;
        this.list = list;
    }
    
    @Override
    public final void add(final Object o) {
        throw new UnsupportedOperationException();
    }
    
    public final Object getItem(final int index) {
        return this.list.get(index);
    }
    
    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }
    
    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }
    
    @Override
    public final Object next() {
        if (this.hasNext()) {
            // Reads then advances: cursor 2 returns item 2 and leaves the cursor at 3.
            return this.getItem(this.cursor++);
        }
        ResultDispatcher.throwNoSuchElement();
        return null;
    }
    
    @Override
    public final int nextIndex() {
        return this.cursor;
    }
    
    @Override
    public final Object previous() {
        if (this.hasPrevious()) {
            // Steps back then reads: cursor 3 becomes 2 and returns item 2, so next followed by
            // previous yields the same element.
            return this.getItem(--this.cursor);
        }
        ResultDispatcher.throwNoSuchElement();
        return null;
    }
    
    @Override
    public final int previousIndex() {
        // Gives -1 when the cursor is at 0, as the ListIterator contract requires.
        return this.cursor - 1;
    }
    
    @Override
    public final void set(final Object o) {
        throw new UnsupportedOperationException();
    }
}
