/*
 * Builds immutable sets from arrays using an open-addressing hash table. createFromArray removes
 * duplicates in place and sizes the table with chooseTableSize so that at most 70% of it is
 * filled. It returns the shared empty set, a SingletonSet or a RegularSet that keeps the hash sum,
 * mask, elements and table. equals compares stored hash codes to reject unequal RegularSets early,
 * then falls back to size and containsAll.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

public abstract class ImmutableSetBase extends ImmutableCollectionBase implements Set {

    /**
     * Cache for a list view of this set; being transient, Java serialization skips it.
     */
    public transient AsListView asListCache;

    /**
     * Returns a power of two large enough that the size fills at most 70% of it. For size 10:
     * highestOneBit(9)=8, doubled to 16, and 16*0.7=11.2 is not below 10, so the result is 16.
     * Sizes 0 and 1 are treated as 2 and give 4. From 751619276 up the result is fixed at
     * 1073741824, and the argument check fails for sizes of 1073741824 or more.
     */
    public static int chooseTableSize(int size) {
        int capacity = Math.max(size, 2);
        if (capacity < 751619276) {
            int tableSize = Integer.highestOneBit(capacity - 1) << 1;
            while (tableSize * 0.7 < capacity) {
                tableSize <<= 1;
            }
            return tableSize;
        }
        ArgumentChecks.checkArgument("collection too large", capacity < 1073741824);
        return 1073741824;
    }

    /**
     * Reads the first count slots of elements and rewrites them in place: unique elements move to
     * the front in first-seen order, and the rest of that range is nulled.
     */
    public static ImmutableSetBase createFromArray(Object[] elements, int count) {
        Object[] storedElements = elements;
        int uniqueCount;
        if (count != 0) {
            if (count != 1) {
                int tableSize = chooseTableSize(count);
                Object[] table = new Object[tableSize];
                int mask = tableSize - 1;
                int hash = 0;
                uniqueCount = 0;
                for (int index = 0; index < count; index++) {
                    Object element = elements[index];
                    // A null element reports an error naming its index and returns null instead of
                    // a set.
                    if (element == null) {
                        ErrorReporter.reportError(ProtoRegistry.formatIndexMessage(index, "at index "));
                        return null;
                    }
                    int hashCode = element.hashCode();
                    // Mixes the hash code's bits so that the low bits kept by the mask vary even
                    // when the raw hash codes differ only in their high bits.
                    int h = (int) ((Integer.rotateLeft((int) (hashCode * -862048943L), 15) * 461845907L));

                    // Linear probing: an equal element at the slot is a duplicate and is dropped,
                    // an unequal one moves the search to the next slot. The 70% load bound
                    // guarantees an empty slot, so the loop ends.
                    while (true) {
                        int slot = h & mask;
                        Object existing = table[slot];
                        if (existing == null) {
                            elements[uniqueCount] = element;
                            table[slot] = element;
                            // The set's hash is the sum of the unique elements' hash codes, as
                            // Set.hashCode requires.
                            hash += hashCode;
                            uniqueCount++;
                            break;
                        } else if (existing.equals(element)) {
                            break;
                        }
                        h++;
                    }
                }
                Arrays.fill(elements, uniqueCount, count, null);
                if (uniqueCount != 1) {
                    // After many duplicates the table can be oversized. For example, 100 inputs
                    // with 10 distinct give a 256-slot table, but chooseTableSize(10)=16 is below
                    // 128, so the set is rebuilt from the compacted prefix.
                    if (chooseTableSize(uniqueCount) < tableSize / 2) {
                        return createFromArray(elements, uniqueCount);
                    }
                    int length = elements.length;
                    // Copies to an exact-size array when fewer than three quarters of the slots
                    // are used. Otherwise the original array, with its trailing nulls, is kept.
                    if (uniqueCount < (length >> 1) + (length >> 2)) {
                        storedElements = Arrays.copyOf(elements, uniqueCount);
                    }
                    return new RegularSet(hash, mask, uniqueCount, storedElements, table);
                }
                // Every input equalled the first element, so the set holds a single element.
                Object only = elements[0];
                Objects.requireNonNull(only);
                return new SingletonSet(only);
            }
            Object only = elements[0];
            Objects.requireNonNull(only);
            return new SingletonSet(only);
        }
        return RegularSet.EMPTY;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Two RegularSets whose hash codes differ cannot be equal, so this avoids the
        // element-by-element check.
        if (object instanceof ImmutableSetBase
                && this instanceof RegularSet
                && object instanceof RegularSet
                && hashCode() != object.hashCode()) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Set)) {
            return false;
        }
        Set other = (Set) object;
        try {
            return size() == other.size() && containsAll(other);
        } catch (NullPointerException e) {
            return false;
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public abstract int hashCode();

    public ImmutableSetBase(int size) {
        super(size);
    }
}
