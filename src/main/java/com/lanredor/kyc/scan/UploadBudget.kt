package com.lanredor.kyc.scan

import android.graphics.Bitmap
import kotlin.math.max

/** Fits a frame into the upload budget as JPEG: quality is lowered first, then the size. */
internal object UploadBudget {

    fun fit(bitmap: Bitmap): ByteArray {
        var scaled = bitmap
        while (true) {
            // Quality goes 90, 80, 70, 60, 50, 40 at each size before the image shrinks.
            for (quality in 90 downTo 40 step 10) {
                val bytes = DocumentCrop.encodeJpeg(scaled, quality)
                if (bytes.size <= UploadBudgetKt.UPLOAD_MAX_BYTES) {
                    // Only copies made here are recycled; the caller's bitmap is never touched.
                    if (scaled !== bitmap) scaled.recycle()
                    return bytes
                }
            }
            // Each round keeps 3/4 of each side, about 56% of the pixels: 4000×3000 becomes
            // 3000×2250.
            val next = Bitmap.createScaledBitmap(scaled, max(1, scaled.width * 3 / 4), max(1, scaled.height * 3 / 4), true)
            if (scaled !== bitmap) scaled.recycle()
            scaled = next
        }
    }
}
