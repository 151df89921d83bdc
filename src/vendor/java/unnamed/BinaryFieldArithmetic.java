/*
 * Arithmetic on binary polynomials stored as little-endian arrays of 64-bit words, with field
 * elements in four words and full products in eight. multiply splits each operand into four 60-bit
 * limbs, combines limb products from multiplyAccumulate in a Karatsuba-style pattern, and repacks
 * the result into 64-bit words. reduce then folds the eight-word product back to a 239-bit
 * element. multiplyAndReduce and the squaring methods chain these steps through a scratch array.
 */
package unnamed;

public abstract class BinaryFieldArithmetic {
	public static void add(long[] a, long[] b, long[] c) {
		c[0] = a[0] ^ b[0];
		c[1] = a[1] ^ b[1];
		c[2] = a[2] ^ b[2];
		c[3] = a[3] ^ b[3];
		c[4] = a[4] ^ b[4];
		c[5] = a[5] ^ b[5];
		c[6] = a[6] ^ b[6];
		c[7] = a[7] ^ b[7];
	}

	public static void spread(long[] in, long[] out) {
		long x0 = in[0], x1 = in[1], x2 = in[2], x3 = in[3];
		out[0] = x0 & 0x0FFFFFFFFFFFFFFFL;
		out[1] = ((x0 >>> 60) ^ (x1 << 4)) & 0x0FFFFFFFFFFFFFFFL;
		out[2] = ((x1 >>> 56) ^ (x2 << 8)) & 0x0FFFFFFFFFFFFFFFL;
		out[3] = (x2 >>> 52) ^ (x3 << 12);
	}

	/**
	 * Products are XORed into zz, so it must hold eight zero words on entry, as multiplyAndReduce
	 * guarantees by passing a fresh array.
	 */
	public static void multiply(long[] x, long[] y, long[] zz) {
		long[] xs = new long[4], ys = new long[4];
		spread(x, xs);
		spread(y, ys);

		long[] u = new long[8];

		multiplyAccumulate(u, xs[0], ys[0], zz, 0);
		multiplyAccumulate(u, xs[1], ys[1], zz, 1);
		multiplyAccumulate(u, xs[2], ys[2], zz, 2);
		multiplyAccumulate(u, xs[3], ys[3], zz, 3);

		for (int c = 5; c > 0; --c) {
			zz[c] ^= zz[c - 1];
		}

		multiplyAccumulate(u, xs[0] ^ xs[1], ys[0] ^ ys[1], zz, 1);
		multiplyAccumulate(u, xs[2] ^ xs[3], ys[2] ^ ys[3], zz, 3);

		for (int c = 7; c > 1; --c) {
			zz[c] ^= zz[c - 2];
		}

		long v0 = xs[0] ^ xs[2], v1 = xs[1] ^ xs[3];
		long w0 = ys[0] ^ ys[2], w1 = ys[1] ^ ys[3];

		multiplyAccumulate(u, v0 ^ v1, w0 ^ w1, zz, 3);

		long[] t = new long[3];

		multiplyAccumulate(u, v0, w0, t, 0);
		multiplyAccumulate(u, v1, w1, t, 1);

		long t0 = t[0], t1 = t[1], t2 = t[2];
		zz[2] ^= t0;
		zz[3] ^= t0 ^ t1;
		zz[4] ^= t1 ^ t2;
		zz[5] ^= t2;

		// recombine the 60-bit limbs into 64-bit words
		{
			long z0 = zz[0], z1 = zz[1], z2 = zz[2], z3 = zz[3];
			long z4 = zz[4], z5 = zz[5], z6 = zz[6], z7 = zz[7];
			zz[0] = z0 ^ (z1 << 60);
			zz[1] = (z1 >>> 4) ^ (z2 << 56);
			zz[2] = (z2 >>> 8) ^ (z3 << 52);
			zz[3] = (z3 >>> 12) ^ (z4 << 48);
			zz[4] = (z4 >>> 16) ^ (z5 << 44);
			zz[5] = (z5 >>> 20) ^ (z6 << 40);
			zz[6] = (z6 >>> 24) ^ (z7 << 36);
			zz[7] = z7 >>> 28;
		}
	}

	/**
	 * Multiplies two 60-bit limbs without carries. u becomes a table of y times each 3-bit value,
	 * and x is read six bits at a time. The 120-bit product is XORed into z as 60 low bits at zOff
	 * and the rest at zOff plus one.
	 */
	public static void multiplyAccumulate(long[] u, long x, long y, long[] z, int zOff) {
		u[1] = y;
		u[2] = y << 1;
		u[3] = u[2] ^ y;
		u[4] = y << 2;
		u[5] = u[4] ^ y;
		u[6] = u[3] << 1;
		u[7] = u[6] ^ y;

		int s = (int)x;
		long g, h = 0, l = u[s & 7] ^ (u[(s >>> 3) & 7] << 3);

		int p = 54;
		do {
			s = (int)(x >>> p);
			g = u[s & 7] ^ (u[(s >>> 3) & 7] << 3);
			l ^= g << p;
			// A shift by minus p relies on Java taking shift counts modulo 64, so p equal to 54
			// shifts right by 10.
			h ^= g >>> -p;
			p -= 6;
		} while (p > 0);

		z[zOff] ^= 0x0FFFFFFFFFFFFFFFL & l;
		// The masked term restores the product bits from y's bit 59 that the shifted table entries
		// push past bit 63.
		z[zOff + 1] ^= ((((x & 0x0820820820820820L) & ((y << 4) >> 63)) >>> 5 ^ h) << 4) ^ (l >>> 60);
	}

	public static void multiplyAndReduce(long[] x, long[] y, long[] zz) {
		long[] t = new long[8];
		multiply(x, y, t);
		reduce(t, zz);
	}

	// Folds an 8-word product back into 4 words.
	public static void reduce(long[] z, long[] x) {
		long z0 = z[0], z1 = z[1], z2 = z[2], z3 = z[3];
		long z4 = z[4], z5 = z[5], z6 = z[6], z7 = z[7];

		// Working down from word 7, each bit at position n of 239 or above is folded in at
		// positions n minus 81 and n minus 239.
		long t6 = z6 ^ (z7 >>> 17);
		long t5 = z5 ^ (z7 << 47) ^ (t6 >>> 17);
		long t4 = z4 ^ (z7 >>> 47) ^ (t6 << 47) ^ (t5 >>> 17);
		long t3 = z3 ^ (z7 << 17) ^ (t6 >>> 47) ^ (t5 << 47) ^ (t4 >>> 17);

		long t = t3 >>> 47;
		x[0] = z0 ^ (t4 << 17) ^ t;
		x[1] = z1 ^ (t5 << 17) ^ (t4 >>> 47);
		x[2] = (t << 30) ^ (z2 ^ (t6 << 17) ^ (t5 >>> 47) ^ (t4 << 47));
		// Bits 239 and up of word 3 were already folded in through t, leaving 47 bits here.
		x[3] = 0x00007FFFFFFFFFFFL & t3;
	}

	public static void squareReduce(long[] x, long[] zz) {
		long[] t = new long[8];

		BitInterleave.expand(x, 4, t);
		reduce(t, zz);
	}

	/**
	 * Squares count times; a count of zero or less still performs one squaring.
	 */
	public static void squareRepeated(long[] x, int count, long[] zz) {
		long[] t = new long[8];
		BitInterleave.expand(x, 4, t);

		for (;;) {
			reduce(t, zz);
			if (--count <= 0) {
				break;
			}

			BitInterleave.expand(zz, 4, t);
		}
	}
}
