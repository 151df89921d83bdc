/*
 * Immutable value pairing a packet's size in bytes with a timestamp in nanoseconds. equals
 * compares both fields, and hashCode is built from the same two fields, so equal packets hash
 * alike.
 */
package unnamed;

public final class PacketInfo {
    public final int sizeInBytes;
    public final long timestampNs;

    /**
     * Arguments arrive timestamp first and size second, the reverse of the field order.
     */
    public PacketInfo(long timestampNs, int sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
        this.timestampNs = timestampNs;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PacketInfo) {
            PacketInfo other = (PacketInfo) o;
            return this.sizeInBytes == other.sizeInBytes && this.timestampNs == other.timestampNs;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The size is mixed as (size ^ 1000003) * 1000003. Size 0, for example, gives 1000003 *
        // 1000003 wrapped to int.
        int hash = (this.sizeInBytes ^ 1000003) * 1000003;
        long ts = this.timestampNs;
        // The timestamp is reduced by XORing its high and low halves and XORed into the size hash
        // with no further multiply.
        return (int) (ts ^ (ts >>> 32)) ^ hash;
    }

    @Override
    public final String toString() {
        return "PacketInfo{sizeInBytes=" + this.sizeInBytes + ", timestampNs=" + this.timestampNs + "}";
    }
}
