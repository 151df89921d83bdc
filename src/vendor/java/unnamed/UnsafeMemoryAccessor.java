package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends RawMemoryAccessor {
    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final double getDouble(long l, Object obj) {
        Unsafe unsafe = super.unsafe;
        // Reinterprets the raw 8 bytes, so the slot must hold a double's bit pattern.
        return Double.longBitsToDouble(unsafe.getLong(obj, l));
    }

    @Override
    public final float getFloat(long l, Object obj) {
        Unsafe unsafe = super.unsafe;
        return Float.intBitsToFloat(unsafe.getInt(obj, l));
    }

    @Override
    public final void putBoolean(Object obj, long j, boolean z) {
        if (MemoryUtil.IS_BIG_ENDIAN) {
            // true is stored as byte 1 and false as byte 0. The flag picks the matching byte-order
            // helper.
            MemoryUtil.putByteBigEndian(obj, j, z ? (byte) 1 : (byte) 0);
        } else {
            MemoryUtil.putByteLittleEndian(obj, j, z ? (byte) 1 : (byte) 0);
        }
    }

    @Override
    public final void putByte(Object obj, long j, byte b) {
        if (MemoryUtil.IS_BIG_ENDIAN) {
            MemoryUtil.putByteBigEndian(obj, j, b);
        } else {
            MemoryUtil.putByteLittleEndian(obj, j, b);
        }
    }

    @Override
    public final void putDouble(Object obj, long j, double d) {
        Unsafe unsafe = super.unsafe;
        // doubleToLongBits collapses every NaN to one canonical pattern, so NaN payload bits are
        // not kept.
        unsafe.putLong(obj, j, Double.doubleToLongBits(d));
    }

    @Override
    public final void putFloat(Object obj, long j, float f) {
        Unsafe unsafe = super.unsafe;
        unsafe.putInt(obj, j, Float.floatToIntBits(f));
    }

    @Override
    public final boolean getBoolean(long j, Object obj) {
        if (MemoryUtil.IS_BIG_ENDIAN) {
            return MemoryUtil.getBooleanBigEndian(j, obj);
        }
        return MemoryUtil.getBooleanLittleEndian(j, obj);
    }
}
