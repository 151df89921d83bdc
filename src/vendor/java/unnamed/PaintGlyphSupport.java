/*
 * Asks an Android Paint whether its font can draw the given string as one glyph.
 */
package unnamed;

import android.graphics.Paint;

public abstract class PaintGlyphSupport {
	public static boolean supportsGlyph(Paint paint, String glyph) {
		return paint.hasGlyph(glyph);
	}
}
