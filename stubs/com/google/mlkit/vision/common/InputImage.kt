// Stand-in for ML Kit's InputImage: the picture handed to a detector, with its upright rotation.
package com.google.mlkit.vision.common

import android.graphics.Bitmap
import android.media.Image

class InputImage private constructor(
    val mediaImage: Image?,
    val bitmapInternal: Bitmap?,
    val width: Int,
    val height: Int,
    val rotationDegrees: Int,
) {
    companion object {
        /**
         * Any rotation passes here; ML Kit accepts only right angles.
         */
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage =
            InputImage(image, null, image.width, image.height, rotationDegrees)

        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage =
            InputImage(null, bitmap, bitmap.width, bitmap.height, rotationDegrees)
    }
}
