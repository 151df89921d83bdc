/*
 * Wraps elliptic-curve data in two modes that reuse the same fields. In mode 1 it holds a public
 * point as an octet string; pointOrFieldType caches the decoded, normalized point, and curve is
 * used only for lazy decoding. In mode 0, set up by the no-argument constructor and then by
 * assigning the public fields, pointOrFieldType holds the field-type identifier, curve supplies
 * the coefficients, and octetsOrSeed holds an optional seed byte array. buildContent emits the raw
 * octet string for mode 1, or a DER sequence of a, b and the seed for mode 0.
 */
package unnamed;

public final class EcPublicKeyHolder extends EncodableObject implements CurveIdentifiers {
    /**
     * Fixed at construction: 1 for the two point constructors and 0 for the no-argument one. It
     * decides both the field types and the buildContent output.
     */
    public final int mode;
    public EcCurve curve;
    public Object octetsOrSeed;
    public Object pointOrFieldType;

    /**
     * curve is left null here, so getPoint relies on the cached point instead of decoding.
     */
    public EcPublicKeyHolder(EcPoint point) {
        mode = 1;
        // The normalized point is cached here so getPoint can return it without decoding the
        // octets again.
        this.pointOrFieldType = point.normalize();
        byte[] encoded;
        if (point.isInfinity()) {
            // The point at infinity encodes as a single zero byte.
            encoded = new byte[1];
        } else {
            EcPoint normalized = point.normalize();
            byte[] xBytes = normalized.xCoord.getEncoded();
            byte[] yBytes = normalized.getYCoord().getEncoded();
            // uncompressed form: 0x04 followed by X and Y
            encoded = new byte[xBytes.length + yBytes.length + 1];
            encoded[0] = 4;
            System.arraycopy(xBytes, 0, encoded, 1, xBytes.length);
            System.arraycopy(yBytes, 0, encoded, xBytes.length + 1, yBytes.length);
        }
        this.octetsOrSeed = new OctetString(encoded, 0);
    }

    public EcPublicKeyHolder(EcCurve curve, byte[] encoding) {
        mode = 1;
        this.curve = curve;
        // No point is decoded yet; getPoint does that on first use, against this curve.
        this.octetsOrSeed = new OctetString(ByteArrays.copy(encoding), 0);
    }

    /**
     * Decodes and normalizes on the first call and caches the point in pointOrFieldType;
     * synchronization keeps concurrent first calls from decoding twice. A decode failure leaves
     * the cache empty, so the next call tries again.
     */
    public synchronized EcPoint getPoint() {
        if (this.pointOrFieldType == null) {
            this.pointOrFieldType = this.curve.decodePoint(
                    ((OctetString) this.octetsOrSeed).contents
            ).normalize();
        }
        return (EcPoint) this.pointOrFieldType;
    }

    @Override
    public final Primitive buildContent() {
        switch (mode) {
            case 0: {
                EncodableVector vector = new EncodableVector(3);
                // pointOrFieldType must be set before this call. If it matches neither field type,
                // no coefficients are written and the sequence holds at most the seed.
                if (((ObjectIdentifier) this.pointOrFieldType).matches(CurveIdentifiers.primeField)) {
                    FieldElement coefficientA = curve.coefficientA;
                    // Each coefficient is written in exactly ceil(fieldSize/8) bytes, so a 239-bit
                    // field gives 30 bytes. toByteArray may add a sign byte or drop leading zeros,
                    // so its output is trimmed to its low-order bytes or left-padded with zeros.
                    int aLength = (coefficientA.getFieldSize() + 7) / 8;
                    byte[] aBytes = coefficientA.toBigInteger().toByteArray();
                    byte[] aResized;
                    // Example: a 256-bit coefficient with its top bit set gives 33 bytes from
                    // toByteArray and is cut to the last 32, while a value with two leading zero
                    // bytes gives 30 bytes and is padded to 32.
                    if (aLength < aBytes.length) {
                        aResized = new byte[aLength];
                        System.arraycopy(aBytes, aBytes.length - aLength, aResized, 0, aLength);
                        aBytes = aResized;
                    } else if (aLength > aBytes.length) {
                        aResized = new byte[aLength];
                        System.arraycopy(aBytes, 0, aResized, aLength - aBytes.length, aBytes.length);
                        aBytes = aResized;
                    }
                    vector.add(new OctetString(aBytes, 0));

                    FieldElement coefficientB = curve.coefficientB;
                    int bLength = (coefficientB.getFieldSize() + 7) / 8;
                    byte[] bBytes = coefficientB.toBigInteger().toByteArray();
                    byte[] bResized;
                    if (bLength < bBytes.length) {
                        bResized = new byte[bLength];
                        System.arraycopy(bBytes, bBytes.length - bLength, bResized, 0, bLength);
                        bBytes = bResized;
                    } else if (bLength > bBytes.length) {
                        bResized = new byte[bLength];
                        System.arraycopy(bBytes, 0, bResized, bLength - bBytes.length, bBytes.length);
                        bBytes = bResized;
                    }
                    vector.add(new OctetString(bBytes, 0));
                } else if (((ObjectIdentifier) this.pointOrFieldType).matches(CurveIdentifiers.characteristicTwoField)) {
                    // Same fixed-width encoding as the prime-field branch.
                    FieldElement coefficientA = curve.coefficientA;
                    int aLength = (coefficientA.getFieldSize() + 7) / 8;
                    byte[] aBytes = coefficientA.toBigInteger().toByteArray();
                    byte[] aResized;
                    if (aLength < aBytes.length) {
                        aResized = new byte[aLength];
                        System.arraycopy(aBytes, aBytes.length - aLength, aResized, 0, aLength);
                        aBytes = aResized;
                    } else if (aLength > aBytes.length) {
                        aResized = new byte[aLength];
                        System.arraycopy(aBytes, 0, aResized, aLength - aBytes.length, aBytes.length);
                        aBytes = aResized;
                    }
                    vector.add(new OctetString(aBytes, 0));

                    FieldElement coefficientB = curve.coefficientB;
                    int bLength = (coefficientB.getFieldSize() + 7) / 8;
                    byte[] bBytes = coefficientB.toBigInteger().toByteArray();
                    byte[] bResized;
                    if (bLength < bBytes.length) {
                        bResized = new byte[bLength];
                        System.arraycopy(bBytes, bBytes.length - bLength, bResized, 0, bLength);
                        bBytes = bResized;
                    } else if (bLength > bBytes.length) {
                        bResized = new byte[bLength];
                        System.arraycopy(bBytes, 0, bResized, bLength - bBytes.length, bBytes.length);
                        bBytes = bResized;
                    }
                    vector.add(new OctetString(bBytes, 0));
                }
                // In mode 0 octetsOrSeed must be a byte array or null; null omits the seed
                // element.
                byte[] seed = (byte[]) this.octetsOrSeed;
                if (seed != null) {
                    vector.add(new BitString(0, seed));
                }
                DerSequence sequence = new DerSequence(vector, false);
                sequence.cachedLength = -1;
                return sequence;
            }
            default:
                // Mode 1 returns the stored octet string itself as the encoded content.
                return (OctetString) this.octetsOrSeed;
        }
    }

    /**
     * Leaves curve, pointOrFieldType and octetsOrSeed null for the caller to assign; buildContent
     * needs at least pointOrFieldType set.
     */
    public EcPublicKeyHolder() {
        mode = 0;
    }
}
