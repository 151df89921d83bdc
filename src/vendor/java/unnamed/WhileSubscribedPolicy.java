/*
 * A stateless policy value: every instance equals every other, shares one constant hash code, and
 * prints the same WhileSubscribed description.
 */
package unnamed;

public final class WhileSubscribedPolicy {
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof WhileSubscribedPolicy) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Long.hashCode(Long.MAX_VALUE) is Integer.MIN_VALUE and the second term is 0, so every
        // instance hashes to Integer.MIN_VALUE.
        return Long.hashCode(Long.MAX_VALUE) + (Long.hashCode(0) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "SharingStarted.WhileSubscribed(" + CollectionUtils.joinToString(CollectionsKt.build(new ListBuilder(2)), null, null, null, null, 63) + ')';
    }

}
