/*
 * Element of the binary field GF(2^571), stored as nine 64-bit words with bit i of the polynomial
 * at bit i%64 of word i/64, so word 8 holds at most 59 bits. Arithmetic delegates to Field571:
 * products and squares go into 18-word unreduced buffers and are reduced back to nine words once.
 * In characteristic 2, addition is XOR, subtraction equals addition and negation is the identity.
 * Results are built in fresh arrays, except from negate, and from squarePow below 1, which return
 * this.
 */
package unnamed;

import java.math.BigInteger;

public final class SecT571FieldElement extends BinaryFieldElement
{
    /**
     * Nine words, least significant first; the long[] constructor keeps the caller's array by
     * reference, so that array must not be changed afterwards.
     */
    public long[] values;

    public SecT571FieldElement(BigInteger x)
    {
        // Accepts 0 up to 2^571 − 1; a null, negative or longer value fails.
        if (x == null || x.signum() < 0 || x.bitLength() > 571)
        {
            Errors.illegalArgument("x value invalid for SecT571FieldElement");
            // Ensures construction stops here even if the call above were to return.
            throw null;
        }

        this.values = NatOps.toLongs(571, x);
    }

    /**
     * Leaves values null, so any method called before values is set raises NullPointerException.
     */
    public SecT571FieldElement()
    {
    }

    public SecT571FieldElement(long[] vals)
    {
        this.values = vals;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (!(o instanceof SecT571FieldElement))
        {
            return false;
        }

        SecT571FieldElement other = (SecT571FieldElement)o;
        long[] aV = this.values;
        long[] bV = other.values;


        // Compares all nine words, most significant first; both arrays need at least nine entries.
        for (int i = 8; i >= 0; --i)
        {
            if (aV[i] != bV[i])
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int getFieldSize()
    {
        return 571;
    }

    @Override
    public final FieldElement add(FieldElement b)
    {
        long[] z = new long[9];
        Field571.add(this.values, ((SecT571FieldElement)b).values, z);
        return new SecT571FieldElement(z);
    }

    @Override
    public final FieldElement addOne()
    {
        long[] z = new long[9];
        long[] values = this.values;
        // Adding 1 in characteristic 2 flips bit 0; e.g. a word 0 of 6 becomes 7, and 7 becomes 6.
        z[0] = values[0] ^ 1L;
        for (int i = 1; i < 9; ++i)
        {
            z[i] = values[i];
        }
        return new SecT571FieldElement(z);
    }

    @Override
    public final FieldElement divide(FieldElement b)
    {
        // A zero divisor makes invert throw IllegalStateException.
        return this.multiply(b.invert());
    }

    @Override
    public final FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y)
    {
        // In characteristic 2, a·b − x·y equals a·b + x·y.
        return this.multiplyPlusProduct(b, x, y);
    }

    @Override
    public final FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y)
    {
        long[] aFull = this.values;
        long[] bFull = ((SecT571FieldElement)b).values;
        long[] xFull = ((SecT571FieldElement)x).values;
        long[] yFull = ((SecT571FieldElement)y).values;

        // Both products accumulate unreduced in one 18-word buffer, so a single reduction
        // suffices.
        long[] tt = new long[18];
        Field571.multiplyAddToExt(aFull, bFull, tt);
        Field571.multiplyAddToExt(xFull, yFull, tt);

        long[] z = new long[9];
        Field571.reduce(tt, z);

        return new SecT571FieldElement(z);
    }

    @Override
    public final FieldElement negate()
    {
        // Every element is its own additive inverse, since a + a = 0.
        return this;
    }

    @Override
    public final FieldElement invert()
    {
        long[] z = new long[9];
        long[] x = this.values;

        // Zero has no inverse.
        if (LongArrayMath.isZero(x))
        {
            throw new IllegalStateException();
        }

        long[] t0 = new long[9];
        long[] t1 = new long[9];
        long[] t2 = new long[9];

        // A fixed chain of squarings and multiplications, identical for every nonzero input,
        // raises x to 2^571 − 2, the power that is the inverse in GF(2^571). t1 holds (x^2)^(2^30
        // − 1) from partway through and supplies the last factor.
        Field571.square(x, t1);
        Field571.square(t1, t0);
        Field571.square(t0, t2);
        Field571.multiply(t0, t2, t0);
        Field571.squareN(t0, 2, t2);
        Field571.multiply(t0, t2, t0);
        Field571.multiply(t0, t1, t0);
        Field571.squareN(t0, 5, t2);
        Field571.multiply(t0, t2, t0);
        Field571.squareN(t2, 5, t2);
        Field571.multiply(t0, t2, t0);
        Field571.squareN(t0, 15, t2);
        Field571.multiply(t0, t2, t1);
        Field571.squareN(t1, 30, t0);
        Field571.squareN(t0, 30, t2);
        Field571.multiply(t0, t2, t0);
        Field571.squareN(t0, 60, t2);
        Field571.multiply(t0, t2, t0);
        Field571.squareN(t2, 60, t2);
        Field571.multiply(t0, t2, t0);
        Field571.squareN(t0, 180, t2);
        Field571.multiply(t0, t2, t0);
        Field571.squareN(t2, 180, t2);
        Field571.multiply(t0, t2, t0);
        Field571.multiply(t0, t1, z);

        return new SecT571FieldElement(z);
    }

    @Override
    public final boolean isOne()
    {
        long[] x = this.values;
        // One means word 0 equals 1 and every other word is zero.
        if (x[0] == 1L)
        {
            for (int i = 1; i < 9; ++i)
            {
                if (x[i] != 0L)
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        // Mixes a fixed constant with a hash of the nine words, so elements equal under equals
        // hash alike.
        return 0x5724cc ^ ArrayHashing.hashOf(this.values, 9);
    }

    @Override
    public final boolean isZero()
    {
        return LongArrayMath.isZero(this.values);
    }

    @Override
    public final FieldElement multiply(FieldElement b)
    {
        long[] c = new long[9];
        Field571.multiply(this.values, ((SecT571FieldElement)b).values, c);
        return new SecT571FieldElement(c);
    }

    @Override
    public final FieldElement sqrt()
    {
        long[] z = new long[9];
        long[] x = this.values;
        long[] even = new long[9];
        long[] odd = new long[9];

        // split the bits of every pair of words into an even and an odd half
        int pos = 0;
        // unshuffle leaves a word's even-indexed bits in its low half and its odd-indexed bits in
        // its high half, as the masks read them, so each pair of input words fills one word of
        // each half.
        for (int i = 0; i < 4; ++i)
        {
            long u0 = BitInterleave.unshuffle(x[pos++]);
            long u1 = BitInterleave.unshuffle(x[pos++]);
            even[i] = (u0 & 0xFFFFFFFFL) | (u1 << 32);
            odd[i] = (u0 >>> 32) | (u1 & 0xFFFFFFFF00000000L);
        }
        // Word 8 has no partner, so its halves fill only the low 32 bits of even[4] and odd[4].
        long u0 = BitInterleave.unshuffle(x[pos]);
        even[4] = u0 & 0xFFFFFFFFL;
        odd[4] = u0 >>> 32;

        // Squaring is linear over GF(2), so the root is even + odd·c, with SQRT_CONSTANT acting as
        // c, the square root of the polynomial variable.
        Field571.multiply(odd, Field571.SQRT_CONSTANT, z);
        Field571.add(z, even, z);

        return new SecT571FieldElement(z);
    }

    @Override
    public final FieldElement square()
    {
        long[] z = new long[9];
        Field571.square(this.values, z);
        return new SecT571FieldElement(z);
    }

    @Override
    public final FieldElement squarePlusProduct(FieldElement x, FieldElement y)
    {
        long[] av = this.values;
        long[] xv = ((SecT571FieldElement)x).values;
        long[] yv = ((SecT571FieldElement)y).values;
        long[] tt = new long[18];
        long[] xx = new long[18];

        Field571.squareToExt(av, xx);
        Field571.addExt(tt, xx, tt);
        Field571.multiplyAddToExt(xv, yv, tt);

        long[] z = new long[9];
        Field571.reduce(tt, z);

        return new SecT571FieldElement(z);
    }

    @Override
    public final FieldElement squarePow(int pow)
    {
        // Zero or negative pow returns this object; otherwise the result is x^(2^pow), e.g. pow 3
        // gives x^8.
        if (pow < 1)
        {
            return this;
        }

        long[] z = new long[9];
        Field571.squareN(this.values, pow, z);

        return new SecT571FieldElement(z);
    }

    @Override
    public final boolean testBitZero()
    {
        // Bit 0 is the constant coefficient of the polynomial.
        return (this.values[0] & 1L) != 0L;
    }

    @Override
    public final BigInteger toBigInteger()
    {
        long[] x = this.values;
        byte[] bytes = new byte[72];
        for (int i = 0; i < 9; ++i)
        {
            long x_i = x[i];
            if (x_i != 0L)
            {
                // The offset parses as (8 − i)·8, and each word is written big-endian, so word 8
                // fills the first eight bytes and i = 0 fills bytes 64 to 71; zero words are
                // skipped because the array starts zeroed.
                PackUtil.writeLong(8 - i << 3, x_i, bytes);
            }
        }
        // Signum 1 makes the 72 bytes an unsigned magnitude.
        return new BigInteger(1, bytes);
    }

    @Override
    public final FieldElement halfTrace()
    {
        long[] zs = new long[9];
        long[] x = this.values;
        long[] t0 = new long[18];

        zs[0] = x[0];
        zs[1] = x[1];
        zs[2] = x[2];
        zs[3] = x[3];
        zs[4] = x[4];
        zs[5] = x[5];
        zs[6] = x[6];
        zs[7] = x[7];
        zs[8] = x[8];

        // 285 rounds, for i = 1, 3, …, 569; each replaces zs with zs^4 + x, so the result is x +
        // x^4 + x^16 + … + x^(2^570), the half-trace for odd degree 571.
        for (int i = 1; i < 571; i += 2)
        {
            Field571.squareToExt(zs, t0);
            Field571.reduce(t0, zs);
            Field571.squareToExt(zs, t0);
            Field571.reduce(t0, zs);
            for (int i1 = 0; i1 < 9; ++i1)
            {
                zs[i1] = zs[i1] ^ x[i1];
            }
        }

        return new SecT571FieldElement(zs);
    }

    @Override
    public final boolean hasFastTrace()
    {
        // traceBit below reads three bits and needs no squaring.
        return true;
    }

    @Override
    public final int traceBit()
    {
        long[] x = this.values;
        long t = x[0] ^ (x[8] >>> 49) ^ (x[8] >>> 57);
        // The trace reduces to the XOR of bits 0, 561 (word 8 shifted by 49) and 569 (word 8
        // shifted by 57).
        return (int)t & 1;
    }
}
