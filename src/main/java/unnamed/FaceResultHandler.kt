package unnamed

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.lanredor.kyc.ui.FaceQualityDetector
import com.lanredor.kyc.ui.FaceSignal
import kotlin.jvm.internal.Ref

/** Success listener body of [FaceQualityDetector.analyze]: the faces found, as a FaceSignal in [holder]. */
class FaceResultHandler(
    private val holder: Ref.ObjectRef<FaceSignal>,
    private val detector: FaceQualityDetector,
    private val input: InputImage,
) : (List<Face>) -> Unit {
    override fun invoke(faces: List<Face>) {
        // Face boxes are upright, so a frame turned a quarter is measured with its sides swapped.
        val upright = input.rotationDegrees % 180 == 0
        // Rotation 0 or 180 keeps width and height, and 90 or 270 swaps them. Example: a 640x480
        // frame at 90 degrees is measured as 480 wide and 640 high.
        holder.element = FaceQualityDetector.`_access$mapFaces`(
            detector,
            faces,
            if (upright) input.width else input.height,
            if (upright) input.height else input.width,
        )
    }
}
