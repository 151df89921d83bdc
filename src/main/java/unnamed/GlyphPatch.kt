package unnamed

import android.graphics.Rect
import com.lanredor.kyc.scan.UprightLuma

/** The luma of one glyph box, read with coordinates relative to the box's top-left corner. */
class GlyphPatch(private val luma: UprightLuma, private val box: Rect) : (Int, Int) -> Int {
    /**
     * (0, 0) reads the pixel at box.left, box.top in the upright luma.
     */
    override fun invoke(x: Int, y: Int): Int = luma.get(box.left + x, box.top + y)
}
