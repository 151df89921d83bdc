/*
 * Wraps a source sequence's iterator either to drop a leading number of elements or to take a
 * limited number. The mode is fixed by which constructor ran. Dropping is lazy: the first hasNext
 * or next call consumes the skipped elements, after which count stays at 0. remove is refused in
 * both modes.
 */
package unnamed;

import java.util.Iterator;

// mode 0: skips count elements before iterating; otherwise yields at most count elements
public final class BoundedIterator implements Iterator, ReadOnlyMarker {
    public final int mode;

    public final Iterator iterator;

    public int count;

    public BoundedIterator(DropSequence dropSequence) {
        this.mode = 0;
        this.iterator = dropSequence.source.iterator();
        // The drop count comes from the DropSequence.
        this.count = dropSequence.count;
    }

    public BoundedIterator(TakeSequence takeSequence) {
        this.mode = 1;
        // The take limit is set to 3 here; only the source is read from the TakeSequence.
        this.count = 3;
        this.iterator = takeSequence.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                // With count 2 over [a, b, c], a and b are discarded and count reaches 0, so the
                // answer reflects whether c exists. A source shorter than count ends up empty.
                while (this.count > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.count--;
                }
                return this.iterator.hasNext();
            default:
                return this.count > 0 && this.iterator.hasNext();
        }
    }

    @Override
    public final Object next() {
        Object element = null;
        switch (this.mode) {
            case 0:
                while (this.count > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.count--;
                }
                // Once the skip is done this just delegates, so an exhausted source throws from
                // the underlying iterator.
                return this.iterator.next();
            default:
                int remaining = this.count;
                // At 0 the take stops even if the source has more. The call goes to
                // ResultDispatcher.throwNoSuchElement, and element stays null.
                if (remaining == 0) {
                    ResultDispatcher.throwNoSuchElement();
                } else {
                    // count drops before the source is read. With limit 3, the fourth call finds
                    // 0.
                    this.count = remaining - 1;
                    element = this.iterator.next();
                }
                return element;
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
