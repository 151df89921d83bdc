/*
 * Prime-field curve whose modulus is P521FieldElement.Q, building its field elements and points
 * with the P521 classes. Each construction sets coefficients A and B and the order from hex text,
 * the cofactor to 1, and coordinate system 2, the only one supportsCoordinateSystem accepts.
 * cloneCurve simply builds another such curve. Every point it creates, including the shared point
 * at infinity with null coordinates, carries tag 14.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class P521Curve extends PrimeCurveBase
{
    public static final BigInteger Q = P521FieldElement.Q;

    public final TaggedPoint infinity;

    static
    {
        new P521FieldElement(CurveConstants.BASE_VALUE);
    }

    public P521Curve()
    {
        super(Q);

        this.infinity = new TaggedPoint(this, null, null, 14);

        this.coefficientA = new P521FieldElement(new BigInteger(1,
            Hex.decode("")));
        this.coefficientB = new P521FieldElement(new BigInteger(1,
            Hex.decode("")));
        this.order = new BigInteger(1,
            Hex.decode(""));

        this.cofactor = BigInteger.valueOf(1);
        this.coordinateSystem = 2;
    }

    @Override
    public final EllipticCurve cloneCurve()
    {
        return new P521Curve();
    }

    @Override
    public final CurvePoint createRawPoint(FieldElement x, FieldElement y)
    {
        return new TaggedPoint(this, x, y, 14);
    }

    @Override
    public final CurvePoint createRawPoint(FieldElement x, FieldElement y, FieldElement[] zs)
    {
        return new TaggedPoint(this, x, y, zs, 14);
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger x)
    {
        return new P521FieldElement(x);
    }

    @Override
    public final int getFieldSize()
    {
        // Bit length of Q, recomputed on each call.
        return Q.bitLength();
    }

    @Override
    public final CurvePoint getInfinity()
    {
        return this.infinity;
    }

    @Override
    public final boolean supportsCoordinateSystem(int coordinateSystem)
    {
        switch (coordinateSystem)
        {
        case 2:
            return true;
        default:
            return false;
        }
    }

    @Override
    public final FieldElement randomFieldElement(SecureRandom r)
    {
        // 17 words of 32 bits hold 544 bits; masking the top word to its low 9 bits leaves 16·32 +
        // 9 = 521.
        int[] z = new int[17];
        boolean nonZero = false;
        while (true)
        {
            byte[] bytes = new byte[17 * 4];
            do
            {
                r.nextBytes(bytes);
                PackUtil.readInts(bytes, z, 17);
                z[16] &= 0x01FF;
            }
            while (NatOps.lessThan(17, z, P521Field.P) == 0);
            // A zero draw is also rejected and sent back to the outer loop for fresh bytes, so the
            // returned element is never zero.
            for (int i = 0; i < 17; ++i)
            {
                if (z[i] != 0)
                {
                    nonZero = true;
                    break;
                }
            }
            if (nonZero)
                break;
        }
        return new P521FieldElement(z);
    }
}
