package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ObjectArrayList extends ImmutableFlagList implements RandomAccess
{
    public static final ObjectArrayList EMPTY;
    public Object[] array;
    public int size;
    
    static {
        EMPTY = new ObjectArrayList(new Object[0], 0, false);
    }
    
    public ObjectArrayList(final Object[] array, final int size, final boolean b) {
        super(b);
        this.array = array;
        this.size = size;
    }
    
    @Override
    public final void add(final int index, final Object o) {
        this.ensureMutable();
        if (index >= 0) {
            final int size = this.size;
            if (index <= size) {
                final int n = index + 1;
                final Object[] array = this.array;
                if (size < array.length) {
                    System.arraycopy(array, index, array, n, size - index);
                }
                else {
                    final Object[] array2 = new Object[size * 3 / 2 + 1];
                    System.arraycopy(array, 0, array2, 0, index);
                    System.arraycopy(this.array, index, array2, n, this.size - index);
                    this.array = array2;
                }
                this.array[index] = o;
                ++this.size;
                ++this.modCount;
                return;
            }
        }
        Errors.outOfBounds(CodecBinder.describeIndex(index, this.size, "Index:", ", Size:"));
    }
    
    @Override
    public final CopyableList mutableCopyWithCapacity(final int n) {
        if (n >= this.size) {
            return new ObjectArrayList(Arrays.copyOf(this.array, n), this.size, true);
        }
        Log2.fail();
        return null;
    }
    
    public final void checkIndex(final int size) {
        if (size >= 0 && size < this.size) {
            return;
        }
        Errors.outOfBounds(CodecBinder.describeIndex(size, this.size, "Index:", ", Size:"));
    }
    
    @Override
    public final Object get(final int n) {
        this.checkIndex(n);
        return this.array[n];
    }
    
    @Override
    public final Object remove(final int n) {
        this.ensureMutable();
        this.checkIndex(n);
        final Object[] array = this.array;
        final Object o = array[n];
        final int size = this.size;
        if (n < size - 1) {
            System.arraycopy(array, n + 1, array, n, size - n - 1);
        }
        --this.size;
        ++this.modCount;
        return o;
    }
    
    @Override
    public final Object set(final int n, final Object o) {
        this.ensureMutable();
        this.checkIndex(n);
        final Object[] array = this.array;
        final Object o2 = array[n];
        array[n] = o;
        ++this.modCount;
        return o2;
    }
    
    @Override
    public final int size() {
        return this.size;
    }
    
    @Override
    public final boolean add(final Object o) {
        this.ensureMutable();
        final int size = this.size;
        final Object[] array = this.array;
        if (size == array.length) {
            this.array = Arrays.copyOf(array, size * 3 / 2 + 1);
        }
        this.array[this.size++] = o;
        ++this.modCount;
        return true;
    }
}
