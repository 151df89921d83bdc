/*
 * Holds two byte arrays and converts them to and from a two-element sequence of octet strings.
 * fromSequence copies each element's bytes, and toPrimitive wraps the current arrays in a new
 * sequence.
 */
package unnamed;

public final class ByteArrayPair extends EncodableObject {
    public byte[] first;
    public byte[] second;

    /**
     * Null input gives null. Elements 0 and 1 must be octet values, and any further elements are
     * ignored.
     */
    public static ByteArrayPair fromSequence(PrimitiveValue sequence) {
        if (sequence != null) {
            SequenceValue seq = SequenceValue.from(sequence);
            ByteArrayPair pair = new ByteArrayPair();
            pair.first = ByteArrays.copy(OctetValue.from(seq.objectAt(0)).octets);
            pair.second = ByteArrays.copy(OctetValue.from(seq.objectAt(1)).octets);
            return pair;
        }
        return null;
    }

    @Override
    public final PrimitiveValue toPrimitive() {
        ValueVector items = new ValueVector();
        items.add(new OctetStringValue(first, 0));
        items.add(new OctetStringValue(second, 0));
        EncodedSequence encoded = new EncodedSequence(items, false);
        encoded.cachedLength = -1;
        return encoded;
    }
}
