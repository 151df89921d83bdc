package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.RandomAccess;

public class WrappedCollectionIterator implements Iterator {
    // selects which owner type and iteration behaviour applies
    public final int kind;
    public final Object owner;
    public final Iterator delegate;
    public Object lastReturned;

    public WrappedCollectionIterator(MultimapAsMapView multimap) {
        this.kind = 0;
        this.owner = multimap;
        this.delegate = multimap.delegate.entrySet().iterator();
    }

    public WrappedCollectionIterator(MultimapAsMapView multimap, byte b) {
        this.kind = 1;
        this.owner = multimap;
        this.delegate = multimap.delegate.entrySet().iterator();
    }

    public WrappedCollectionIterator(MultimapKeySet keySet, Iterator iterator) {
        this.kind = 3;
        this.owner = keySet;
        this.delegate = iterator;
    }

    public WrappedCollectionIterator(WrappedCollection wrapped) {
        this.kind = 2;
        this.owner = wrapped;
        Collection collection = wrapped.delegate;
        this.lastReturned = collection;
        this.delegate = collection instanceof List ? ((List) collection).listIterator() : collection.iterator();
    }

    public void checkConcurrentModification() {
        switch (this.kind) {
            case 2: {
                WrappedCollection wrapped = (WrappedCollection) this.owner;
                wrapped.refreshIfEmpty();
                if (wrapped.delegate != ((Collection) this.lastReturned)) {
                    Checks.throwConcurrentModification();
                }
                return;
            }
            default: {
                WrappedCollection wrapped = (WrappedCollection) this.owner;
                wrapped.refreshIfEmpty();
                if (wrapped.delegate != ((Collection) this.lastReturned)) {
                    Checks.throwConcurrentModification();
                }
                return;
            }
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
            case 1:
            case 3:
                return this.delegate.hasNext();
            case 2:
            default:
                checkConcurrentModification();
                return this.delegate.hasNext();
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.kind) {
            case 0:
                Map.Entry entry = (Map.Entry) this.delegate.next();
                this.lastReturned = (Collection) entry.getValue();
                Object key = entry.getKey();
                Collection collection = (Collection) entry.getValue();
                ListMultimapBase multimap = (ListMultimapBase) ((MultimapAsMapView) this.owner).owner;
                multimap.getClass();
                List list = (List) collection;
                return new MultimapEntry(key, list instanceof RandomAccess ? new RandomAccessListWrapper(multimap, key, list, null) : new WrappedCollection(multimap, key, list, null));
            case 1:
                Map.Entry mapEntry = (Map.Entry) this.delegate.next();
                this.lastReturned = (Collection) mapEntry.getValue();
                MultimapAsMapView asMap = (MultimapAsMapView) this.owner;
                Object mapKey = mapEntry.getKey();
                MapBasedMultimap mapMultimap = (MapBasedMultimap) asMap.owner;
                mapMultimap.getClass();
                Collection mapCollection = (Collection) mapEntry.getValue();
                List mapList = (List) mapCollection;
                return new MultimapMapEntry(mapKey, mapList instanceof RandomAccess ? new RandomAccessWrappedList(mapMultimap, mapKey, mapList, null) : new WrappedCollection(mapMultimap, mapKey, mapList, null));
            case 2:
                checkConcurrentModification();
                return this.delegate.next();
            case 3:
                Map.Entry keyEntry = (Map.Entry) this.delegate.next();
                this.lastReturned = keyEntry;
                return keyEntry.getKey();
            default:
                checkConcurrentModification();
                return this.delegate.next();
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.kind) {
            case 0:
                if (this.lastReturned != null) {
                    this.delegate.remove();
                    ListMultimapBase listMultimap = (ListMultimapBase) ((MultimapAsMapView) this.owner).owner;
                    listMultimap.totalSize = listMultimap.totalSize - ((Collection) this.lastReturned).size();
                    ((Collection) this.lastReturned).clear();
                    this.lastReturned = null;
                } else {
                    Checks.throwIllegalState("no calls to next() since the last call to remove()");
                }
                return;
            case 1:
                if (this.lastReturned != null) {
                    this.delegate.remove();
                    MapBasedMultimap multimap = (MapBasedMultimap) ((MultimapAsMapView) this.owner).owner;
                    multimap.totalSize = multimap.totalSize - ((Collection) this.lastReturned).size();
                    ((Collection) this.lastReturned).clear();
                    this.lastReturned = null;
                } else {
                    Checks.throwIllegalState("no calls to next() since the last call to remove()");
                }
                return;
            case 2:
                this.delegate.remove();
                ((WrappedCollection) this.owner).removeIfEmpty();
                return;
            case 3:
                Map.Entry entry = (Map.Entry) this.lastReturned;
                if (entry != null) {
                    Collection collection = (Collection) entry.getValue();
                    this.delegate.remove();
                    MapBasedMultimap keySetMultimap = ((MultimapKeySet) this.owner).multimap;
                    keySetMultimap.totalSize = keySetMultimap.totalSize - collection.size();
                    collection.clear();
                    this.lastReturned = null;
                } else {
                    Checks.throwIllegalState("no calls to next() since the last call to remove()");
                }
                return;
            default:
                this.delegate.remove();
                WrappedCollection wrapped = (WrappedCollection) this.owner;
                ((MapBasedMultimap) wrapped.multimap).totalSize--;
                wrapped.removeIfEmpty();
                return;
        }
    }

    public WrappedCollectionIterator(WrappedCollection wrapped, ListIterator listIterator) {
        this.kind = 2;
        this.owner = wrapped;
        this.lastReturned = wrapped.delegate;
        this.delegate = listIterator;
    }

    public WrappedCollectionIterator(WrappedCollection wrapped, byte b) {
        this.kind = 4;
        this.owner = wrapped;
        Collection collection = wrapped.delegate;
        this.lastReturned = collection;
        this.delegate = collection instanceof List ? ((List) collection).listIterator() : collection.iterator();
    }

    public WrappedCollectionIterator(WrappedCollection wrapped, ListIterator listIterator, byte b) {
        this.kind = 4;
        this.owner = wrapped;
        this.lastReturned = wrapped.delegate;
        this.delegate = listIterator;
    }
}
