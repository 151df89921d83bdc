/*
 * Growable array-backed list that can be frozen: every mutator first calls ensureMutable, then
 * edits the array in place and bumps modCount. Elements occupy array[0..size) with spare capacity
 * after them, and a full array grows to size*3/2+1. EMPTY is a shared non-mutable instance over a
 * zero-length array, and mutableCopyWithCapacity yields an editable copy.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ObjectArrayList extends ImmutableFlagList implements RandomAccess
{
    public static final ObjectArrayList EMPTY;
    /**
     * The array length may exceed size; slots from size onward are spare capacity, not elements.
     */
    public Object[] array;
    public int size;
    
    static {
        EMPTY = new ObjectArrayList(new Object[0], 0, false);
    }
    
    public ObjectArrayList(final Object[] array, final int size, final boolean mutable) {
        super(mutable);
        this.array = array;
        this.size = size;
    }
    
    @Override
    public final void add(final int index, final Object element) {
        this.ensureMutable();
        // index equal to size is allowed and appends at the end.
        if (index >= 0) {
            final int size = this.size;
            if (index <= size) {
                final int shifted = index + 1;
                final Object[] array = this.array;
                // With spare room the tail shifts right by one in place to open the slot at index.
                if (size < array.length) {
                    System.arraycopy(array, index, array, shifted, size - index);
                }
                else {
                    // Growth example: size 4 gives capacity 7, and size 0 gives 1, so an empty
                    // zero-length array can still grow.
                    final Object[] grown = new Object[size * 3 / 2 + 1];
                    // The head and tail are copied to separate positions in the new array, leaving
                    // the hole at index in a single pass.
                    System.arraycopy(array, 0, grown, 0, index);
                    System.arraycopy(this.array, index, grown, shifted, this.size - index);
                    this.array = grown;
                }
                this.array[index] = element;
                ++this.size;
                ++this.modCount;
                return;
            }
        }
        Errors.outOfBounds(CodecBinder.describeIndex(index, this.size, "Index:", ", Size:"));
    }
    
    @Override
    public final CopyableList mutableCopyWithCapacity(final int capacity) {
        // A capacity below size would drop elements, so that case goes to Log2.fail instead of
        // copying.
        if (capacity >= this.size) {
            return new ObjectArrayList(Arrays.copyOf(this.array, capacity), this.size, true);
        }
        Log2.fail();
        return null;
    }
    
    public final void checkIndex(final int index) {
        // Valid indices are 0 to size-1 only; spare slots beyond size are refused even though the
        // array has them.
        if (index >= 0 && index < this.size) {
            return;
        }
        Errors.outOfBounds(CodecBinder.describeIndex(index, this.size, "Index:", ", Size:"));
    }
    
    @Override
    public final Object get(final int index) {
        this.checkIndex(index);
        return this.array[index];
    }
    
    @Override
    public final Object remove(final int index) {
        this.ensureMutable();
        this.checkIndex(index);
        final Object[] array = this.array;
        final Object removed = array[index];
        final int size = this.size;
        // Removing the last element needs no shift; any other index pulls the tail left by one.
        if (index < size - 1) {
            System.arraycopy(array, index + 1, array, index, size - index - 1);
        }
        --this.size;
        ++this.modCount;
        return removed;
    }
    
    @Override
    public final Object set(final int index, final Object element) {
        this.ensureMutable();
        this.checkIndex(index);
        final Object[] array = this.array;
        final Object previous = array[index];
        array[index] = element;
        ++this.modCount;
        return previous;
    }
    
    @Override
    public final int size() {
        return this.size;
    }
    
    @Override
    public final boolean add(final Object element) {
        this.ensureMutable();
        final int size = this.size;
        final Object[] array = this.array;
        // Grows only when full; for example size 10 grows the array to 16.
        if (size == array.length) {
            this.array = Arrays.copyOf(array, size * 3 / 2 + 1);
        }
        // Writes at the old size, then increments it.
        this.array[this.size++] = element;
        ++this.modCount;
        return true;
    }
}
