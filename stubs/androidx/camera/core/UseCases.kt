// Stand-in for CameraX's use cases (Preview, ImageCapture, ImageAnalysis) and CameraSelector, run
// against the picture camera (PictureCamera.kt) once ProcessCameraProvider binds them.
package androidx.camera.core

import android.graphics.Bitmap
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.lifecycle.LiveData
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.Semaphore
import kotlin.concurrent.thread

abstract class UseCase internal constructor() {
    internal open fun attach(camera: PictureCamera) {}
    internal open fun detach() {}
}

interface Camera {
    val cameraInfo: CameraInfo
    val cameraControl: CameraControl
}

/** The picture camera has no flash unit; its torch stays off. */
interface CameraInfo {
    fun hasFlashUnit(): Boolean
    val torchState: LiveData<Int>
}

object TorchState {
    const val OFF = 0
    const val ON = 1
}

interface CameraControl {
    fun enableTorch(torch: Boolean)
}

class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        @JvmField val DEFAULT_FRONT_CAMERA = CameraSelector(0)
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(1)
    }
}

class SurfaceRequest internal constructor(internal val picture: Bitmap)

class Preview private constructor() : UseCase() {
    private var provider: SurfaceProvider? = null
    private var camera: PictureCamera? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        this.provider = provider
        camera?.let { provider?.onSurfaceRequested(SurfaceRequest(it.bitmap)) }
    }

    override fun attach(camera: PictureCamera) {
        this.camera = camera
        provider?.onSurfaceRequested(SurfaceRequest(camera.bitmap))
    }

    override fun detach() {
        camera = null
    }

    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: SurfaceRequest)
    }

    class Builder {
        fun build() = Preview()
    }
}

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)

class ImageCapture private constructor(val captureMode: Int) : UseCase() {
    @Volatile private var camera: PictureCamera? = null

    fun takePicture(executor: Executor, callback: OnImageCapturedCallback) {
        val source = camera
        executor.execute {
            if (source == null) {
                callback.onError(ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null))
            } else {
                callback.onCaptureSuccess(source.still())
            }
        }
    }

    override fun attach(camera: PictureCamera) {
        this.camera = camera
    }

    override fun detach() {
        camera = null
    }

    abstract class OnImageCapturedCallback {
        open fun onCaptureSuccess(image: ImageProxy) = image.close()
        open fun onError(exception: ImageCaptureException) {}
    }

    class Builder {
        private var mode = CAPTURE_MODE_MINIMIZE_LATENCY
        fun setCaptureMode(mode: Int) = apply { this.mode = mode }
        fun setResolutionSelector(selector: ResolutionSelector) = this
        fun build() = ImageCapture(mode)
    }

    companion object {
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
        const val ERROR_INVALID_CAMERA = 4
    }
}

class ImageAnalysis private constructor(val backpressureStrategy: Int) : UseCase() {
    @Volatile private var executor: Executor? = null
    @Volatile private var analyzer: Analyzer? = null
    @Volatile private var feeder: Thread? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    /** Hands on a frame about every [FRAME_MS], the next only once the last one is closed. */
    override fun attach(camera: PictureCamera) {
        // Started only once it is the feeder, so its loop never sees the field still unset.
        val feeding = thread(start = false, isDaemon = true, name = "camera-frames") {
            val idle = Semaphore(1)
            try {
                while (feeder === Thread.currentThread()) {
                    idle.acquire()
                    val target = analyzer
                    val runOn = executor
                    if (target == null || runOn == null) idle.release() else {
                        val frame = camera.frame { idle.release() }
                        runOn.execute { target.analyze(frame) }
                    }
                    Thread.sleep(FRAME_MS)
                }
            } catch (_: InterruptedException) {
            } catch (_: RejectedExecutionException) {
            }
        }
        feeder = feeding
        feeding.start()
    }

    override fun detach() {
        feeder?.interrupt()
        feeder = null
    }

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        private var strategy = STRATEGY_KEEP_ONLY_LATEST
        fun setBackpressureStrategy(strategy: Int) = apply { this.strategy = strategy }
        fun setResolutionSelector(selector: ResolutionSelector) = this
        fun build() = ImageAnalysis(strategy)
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
        private const val FRAME_MS = 33L
    }
}
