package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator {
    public boolean canRemove;
    public Iterator entryIterator;
    // selects which backing map type this iterator walks
    public final int kind;
    public final AbstractMap backingMap;
    public int position;

    @Override // java.util.Iterator
    public final Object next() {
        int i = this.kind;
        AbstractMap abstractMap = this.backingMap;
        switch (i) {
            case 0:
                this.canRemove = true;
                int i2 = this.position + 1;
                this.position = i2;
                ArrayBackedMap arrayMap = (ArrayBackedMap) abstractMap;
                if (i2 < arrayMap.arraySize) {
                    return (ArrayBackedMapEntry) arrayMap.entries[i2];
                }
                return (Map.Entry) primaryEntries().next();
            case 1:
                this.canRemove = true;
                int i3 = this.position + 1;
                this.position = i3;
                CompactSortedMap compactMap = (CompactSortedMap) abstractMap;
                if (i3 < compactMap.arraySize) {
                    return (CompactSortedMapEntry) compactMap.entries[i3];
                }
                return (Map.Entry) secondaryEntries().next();
            default:
                this.canRemove = true;
                int i4 = this.position + 1;
                this.position = i4;
                SmallEntryMap smallMap = (SmallEntryMap) abstractMap;
                if (i4 < smallMap.arraySize) {
                    return (SmallEntryMapEntry) smallMap.entries[i4];
                }
                return (Map.Entry) secondaryEntries().next();
        }
    }

    public MapEntryIterator(AbstractMap abstractMap, int i) {
        this.kind = i;
        this.backingMap = abstractMap;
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
        int i = this.kind;
        AbstractMap abstractMap = this.backingMap;
        boolean z = true;
        switch (i) {
            case 0:
                int i2 = this.position + 1;
                ArrayBackedMap arrayMap = (ArrayBackedMap) abstractMap;
                if (i2 >= arrayMap.arraySize) {
                    if (arrayMap.overflowEntries.isEmpty() || !primaryEntries().hasNext()) {
                        z = false;
                    }
                }
                return z;
            case 1:
                int i3 = this.position + 1;
                CompactSortedMap compactMap = (CompactSortedMap) abstractMap;
                if (i3 >= compactMap.arraySize) {
                    if (compactMap.overflowEntries.isEmpty() || !secondaryEntries().hasNext()) {
                        z = false;
                    }
                }
                return z;
            default:
                int i4 = this.position + 1;
                SmallEntryMap smallMap = (SmallEntryMap) abstractMap;
                if (i4 >= smallMap.arraySize) {
                    if (smallMap.overflowEntries.isEmpty() || !secondaryEntries().hasNext()) {
                        z = false;
                    }
                }
                return z;
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        int i = this.kind;
        AbstractMap abstractMap = this.backingMap;
        switch (i) {
            case 0:
                ArrayBackedMap arrayMap = (ArrayBackedMap) abstractMap;
                if (this.canRemove) {
                    this.canRemove = false;
                    int state = ArrayBackedMap.sharedState;
                    arrayMap.checkMutable();
                    int i2 = this.position;
                    if (i2 < arrayMap.arraySize) {
                        this.position = i2 - 1;
                        arrayMap.removeEntryAt(i2);
                        return;
                    }
                    primaryEntries().remove();
                    return;
                }
                Checks.throwIllegalState("remove() was called before next()");
                return;
            case 1:
                CompactSortedMap compactMap = (CompactSortedMap) abstractMap;
                if (this.canRemove) {
                    this.canRemove = false;
                    int state = CompactSortedMap.sharedState;
                    compactMap.checkMutable();
                    int i3 = this.position;
                    if (i3 < compactMap.arraySize) {
                        this.position = i3 - 1;
                        compactMap.removeEntryAt(i3);
                        return;
                    }
                    secondaryEntries().remove();
                    return;
                }
                Checks.throwIllegalState("remove() was called before next()");
                return;
            default:
                SmallEntryMap smallMap = (SmallEntryMap) abstractMap;
                if (this.canRemove) {
                    this.canRemove = false;
                    int state = SmallEntryMap.sharedState;
                    smallMap.checkMutable();
                    int i4 = this.position;
                    if (i4 < smallMap.arraySize) {
                        this.position = i4 - 1;
                        smallMap.removeEntryAt(i4);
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
