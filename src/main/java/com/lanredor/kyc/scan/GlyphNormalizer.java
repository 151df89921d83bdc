package com.lanredor.kyc.scan;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

/**
 * Input normalisation: scales a glyph onto a 16 x 16 grid, inverted so that
 * ink is bright.
 */
public final class GlyphNormalizer {
  public static final GlyphNormalizer INSTANCE = new GlyphNormalizer();

  /**
   * The glyph occupying [width] x [height], centred on a 16 x 16 square at
   * its own aspect, bright where ink is, or null when it is too small or
   * has too little contrast.
   */
  public final float[] normalize(
      int width, int height, Function2 luma) {
    // Below 2 pixels in either direction there is nothing to resample.
    if (width < 2 || height < 2) {
      return null;
    }
    // The longer side spans all 16 cells and the shorter one is centred. E.g. 8x32 gives scale
    // 0.5, a glyph width of 4 cells and offsetX 6.
    float scale = 16f / Math.max(width, height);
    float offsetX = (16f - width * scale) / 2f;
    float offsetY = (16f - height * scale) / 2f;
    float[] out = new float[256];
    // Area-average resample: every source pixel contributes to the
    // destination cells it overlaps, weighted by the overlapping area.
    for (int py = 0; py < height; py++) {
      for (int px = 0; px < width; px++) {
        float x0 = offsetX + px * scale;
        float y0 = offsetY + py * scale;
        float x1 = Math.min(16f, x0 + scale);
        float y1 = Math.min(16f, y0 + scale);
        // Glyphs are dark on light, so invert before normalising.
        int level = ((Number) luma.invoke(px, py)).intValue();
        int lumaValue = RangesKt.coerceIn(level, 0, 255);
        float ink = 1f - (lumaValue / 255f);
        // Capping at 15 keeps indices inside the grid. A cell the pixel only touches at an edge
        // gets zero weight from max(0, …).
        for (int cy = (int) y0; cy <= Math.min(15, (int) y1); cy++) {
          for (int cx = (int) x0; cx <= Math.min(15, (int) x1); cx++) {
            float overlapX = Math.max(0f, Math.min(x1, cx + 1f) - Math.max(x0, (float) cx));
            float overlapY = Math.max(0f, Math.min(y1, cy + 1f) - Math.max(y0, (float) cy));
            out[cy * 16 + cx] += overlapY * overlapX * ink;
          }
        }
      }
    }
    float lo = out[0];
    for (int i = 1; i < 256; i++) {
      lo = Math.min(lo, out[i]);
    }
    float hi = ArraysKt.maxOrThrow(out);
    // Rejects a glyph whose summed ink spread is under 0.05 as blank. Otherwise the values are
    // stretched to 0..1.
    if (hi - lo < 0.05f) {
      return null;
    }
    for (int i = 0; i < 256; i++) {
      out[i] = RangesKt.coerceIn((out[i] - lo) / (hi - lo), 0f, 1f);
    }
    return out;
  }
}
