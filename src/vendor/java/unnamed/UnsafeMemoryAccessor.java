package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends RawMemoryAccessor {
    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final double getDouble(long offset, Object obj) {
        // Reinterprets the raw 8 bytes, so the slot must hold a double's bit pattern.
        return Double.longBitsToDouble(unsafe.getLong(obj, offset));
    }

    @Override
    public final float getFloat(long offset, Object obj) {
        return Float.intBitsToFloat(unsafe.getInt(obj, offset));
    }

    @Override
    public final void putBoolean(Object obj, long offset, boolean value) {
        if (MemoryUtil.IS_BIG_ENDIAN) {
            // true is stored as byte 1 and false as byte 0. The flag picks the matching byte-order
            // helper.
            MemoryUtil.putByteBigEndian(obj, offset, value ? (byte) 1 : (byte) 0);
        } else {
            MemoryUtil.putByteLittleEndian(obj, offset, value ? (byte) 1 : (byte) 0);
        }
    }

    @Override
    public final void putByte(Object obj, long offset, byte value) {
        if (MemoryUtil.IS_BIG_ENDIAN) {
            MemoryUtil.putByteBigEndian(obj, offset, value);
        } else {
            MemoryUtil.putByteLittleEndian(obj, offset, value);
        }
    }

    @Override
    public final void putDouble(Object obj, long offset, double value) {
        // doubleToLongBits collapses every NaN to one canonical pattern, so NaN payload bits are
        // not kept.
        unsafe.putLong(obj, offset, Double.doubleToLongBits(value));
    }

    @Override
    public final void putFloat(Object obj, long offset, float value) {
        unsafe.putInt(obj, offset, Float.floatToIntBits(value));
    }

    @Override
    public final boolean getBoolean(long offset, Object obj) {
        if (MemoryUtil.IS_BIG_ENDIAN) {
            return MemoryUtil.getBooleanBigEndian(offset, obj);
        }
        return MemoryUtil.getBooleanLittleEndian(offset, obj);
    }
}
