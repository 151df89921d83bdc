// Stand-in for ML Kit face detection (its engine is native and can't run here): the detector
// finds no face in any picture; Face can be built directly to try the kit's own face logic.
package com.google.mlkit.vision.face

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable

class Face @JvmOverloads constructor(
    val boundingBox: Rect,
    val headEulerAngleX: Float = 0f,
    val headEulerAngleY: Float = 0f,
    val headEulerAngleZ: Float = 0f,
    val leftEyeOpenProbability: Float? = null,
    val rightEyeOpenProbability: Float? = null,
)

class FaceDetectorOptions private constructor(val minFaceSize: Float) {
    class Builder {
        private var minFaceSize = 0.1f
        /**
         * Performance, classification and landmark modes are ignored; only the minimum face size
         * is kept.
         */
        fun setPerformanceMode(mode: Int) = this
        fun setClassificationMode(mode: Int) = this
        fun setLandmarkMode(mode: Int) = this
        fun setMinFaceSize(size: Float) = apply { minFaceSize = size }
        fun build() = FaceDetectorOptions(minFaceSize)
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
        const val LANDMARK_MODE_NONE = 1
        const val CLASSIFICATION_MODE_ALL = 2
    }
}

class FaceDetector internal constructor(val options: FaceDetectorOptions) : Closeable {
    private var closed = false

    fun process(image: InputImage): Task<List<Face>> =
        if (closed) Tasks.forException(IllegalStateException("This detector is already closed!"))
        else Tasks.forResult(emptyList())

    override fun close() {
        closed = true
    }
}

object FaceDetection {
    @JvmStatic fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}
