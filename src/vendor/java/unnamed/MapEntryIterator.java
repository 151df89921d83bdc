/*
 * Iterates the entries of one of three map types, first the entries array up to arraySize, then
 * the overflowEntries map. position starts at -1 and is the index of the last array entry
 * returned; next advances it before reading. The overflow iterator is created lazily on first use
 * and cached in entryIterator, so every later call keeps using the same one. remove is allowed
 * once per next, via canRemove, and goes to the array or to the overflow iterator depending on
 * where position lies.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator {
    /**
     * Set by next and cleared by remove, so two removes in a row, or a remove before any next,
     * reach the illegal-state check.
     */
    public boolean canRemove;
    public Iterator entryIterator;
    // selects which backing map type this iterator walks
    public final int kind;
    public final AbstractMap backingMap;
    public int position;

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                this.canRemove = true;
                int arrayIndex = this.position + 1;
                this.position = arrayIndex;
                ArrayBackedMap arrayMap = (ArrayBackedMap) this.backingMap;
                // arraySize is read on every call, so removals made through this iterator are
                // reflected. Once the index passes it, entries come from the overflow iterator.
                if (arrayIndex < arrayMap.arraySize) {
                    return (ArrayBackedMapEntry) arrayMap.entries[arrayIndex];
                }
                return (Map.Entry) primaryEntries().next();
            case 1:
                this.canRemove = true;
                int compactIndex = this.position + 1;
                this.position = compactIndex;
                CompactSortedMap compactMap = (CompactSortedMap) this.backingMap;
                if (compactIndex < compactMap.arraySize) {
                    return (CompactSortedMapEntry) compactMap.entries[compactIndex];
                }
                return (Map.Entry) secondaryEntries().next();
            default:
                this.canRemove = true;
                int smallIndex = this.position + 1;
                this.position = smallIndex;
                SmallEntryMap smallMap = (SmallEntryMap) this.backingMap;
                if (smallIndex < smallMap.arraySize) {
                    return (SmallEntryMapEntry) smallMap.entries[smallIndex];
                }
                return (Map.Entry) secondaryEntries().next();
        }
    }

    public MapEntryIterator(AbstractMap backingMap, int kind) {
        this.kind = kind;
        this.backingMap = backingMap;
        this.position = -1;
    }

    public Iterator primaryEntries() {
        if (this.entryIterator == null) {
            this.entryIterator = ((ArrayBackedMap) this.backingMap).overflowEntries.entrySet().iterator();
        }
        return this.entryIterator;
    }

    public Iterator secondaryEntries() {
        switch (this.kind) {
            case 1:
                if (this.entryIterator == null) {
                    this.entryIterator = ((CompactSortedMap) this.backingMap).overflowEntries.entrySet().iterator();
                }
                return this.entryIterator;
            default:
                if (this.entryIterator == null) {
                    this.entryIterator = ((SmallEntryMap) this.backingMap).overflowEntries.entrySet().iterator();
                }
                return this.entryIterator;
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        boolean more = true;
        switch (this.kind) {
            case 0:
                int arrayIndex = this.position + 1;
                ArrayBackedMap arrayMap = (ArrayBackedMap) this.backingMap;
                if (arrayIndex >= arrayMap.arraySize) {
                    // The isEmpty check comes first, so an empty overflow map never causes its
                    // iterator to be created.
                    if (arrayMap.overflowEntries.isEmpty() || !primaryEntries().hasNext()) {
                        more = false;
                    }
                }
                return more;
            case 1:
                int compactIndex = this.position + 1;
                CompactSortedMap compactMap = (CompactSortedMap) this.backingMap;
                if (compactIndex >= compactMap.arraySize) {
                    if (compactMap.overflowEntries.isEmpty() || !secondaryEntries().hasNext()) {
                        more = false;
                    }
                }
                return more;
            default:
                int smallIndex = this.position + 1;
                SmallEntryMap smallMap = (SmallEntryMap) this.backingMap;
                if (smallIndex >= smallMap.arraySize) {
                    if (smallMap.overflowEntries.isEmpty() || !secondaryEntries().hasNext()) {
                        more = false;
                    }
                }
                return more;
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.kind) {
            case 0:
                ArrayBackedMap arrayMap = (ArrayBackedMap) this.backingMap;
                if (this.canRemove) {
                    this.canRemove = false;
                    arrayMap.checkMutable();
                    int arrayIndex = this.position;
                    // Stepping position back before removeEntryAt makes the next call to next read
                    // the same index again. For example, after two calls position is 1; remove
                    // sets it to 0 and removes index 1, and next returns index 1 once more.
                    if (arrayIndex < arrayMap.arraySize) {
                        this.position = arrayIndex - 1;
                        arrayMap.removeEntryAt(arrayIndex);
                        return;
                    }
                    // A position at or past arraySize means the last entry came from overflow, so
                    // it is removed through that iterator.
                    primaryEntries().remove();
                    return;
                }
                Checks.throwIllegalState("remove() was called before next()");
                return;
            case 1:
                CompactSortedMap compactMap = (CompactSortedMap) this.backingMap;
                if (this.canRemove) {
                    this.canRemove = false;
                    compactMap.checkMutable();
                    int compactIndex = this.position;
                    if (compactIndex < compactMap.arraySize) {
                        this.position = compactIndex - 1;
                        compactMap.removeEntryAt(compactIndex);
                        return;
                    }
                    secondaryEntries().remove();
                    return;
                }
                Checks.throwIllegalState("remove() was called before next()");
                return;
            default:
                SmallEntryMap smallMap = (SmallEntryMap) this.backingMap;
                if (this.canRemove) {
                    this.canRemove = false;
                    smallMap.checkMutable();
                    int smallIndex = this.position;
                    if (smallIndex < smallMap.arraySize) {
                        this.position = smallIndex - 1;
                        smallMap.removeEntryAt(smallIndex);
                        return;
                    }
                    secondaryEntries().remove();
                    return;
                }
                Checks.throwIllegalState("remove() was called before next()");
                return;
        }
    }
}
