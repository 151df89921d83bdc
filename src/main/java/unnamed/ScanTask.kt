package unnamed

import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.text.Text
import com.lanredor.kyc.scan.MrzScanner

/** The frame work MrzScanner hands its executor once text recognition of [image] completed. */
internal class ScanTask(
    private val task: Task<Text>,
    private val scanner: MrzScanner,
    private val image: ImageProxy,
    private val onResult: (MrzScanner.Result) -> Unit,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : Runnable {
    override fun run() {
        // The image is closed in finally, even when building the result throws, so the camera can
        // deliver later frames.
        val result = try {
            if (task.isSuccessful) scanner.buildResult(task.result, image) else MrzScanner.Result(null, null, "text recognition unavailable")
        } finally {
            image.close()
        }
        // If buildResult throws, nothing is posted and the exception leaves run.
        scanner.postResult(onResult, result)
    }
}
