package unnamed;

/**
 * Reads one decoded JPEG 2000 component sample as an 8-bit value: fixed-point bits dropped, level
 * shifted to unsigned, clamped to the component's range, then shifted to 8 bits.
 */
public final class ComponentSampler {
   public int[] data;
   public int offset;
   public int scanWidth;
   public int fractionBits;
   public int levelShift;
   public int maxValue;
   public int downShift;

   public final int sample(int col, int row) {
      // The arithmetic shift drops the fraction bits and rounds toward minus infinity, so negative
      // samples stay negative until the level shift.
      int value = (data[offset + row * scanWidth + col] >> fractionBits) + levelShift;
      value = value < 0 ? 0 : Math.min(value, maxValue);
      // Example: a 12-bit component clamps to 4095, and downShift 4 gives 255. A negative
      // downShift shifts left instead.
      return downShift >= 0 ? value >> downShift : value << -downShift;
   }
}
