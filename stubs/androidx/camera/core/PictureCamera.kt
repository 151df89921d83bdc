// Stand-in for the camera device behind CameraX: it sees the picture file that the system property
// "kyc.camera.picture" names, and gives it as preview, as YUV frames for analysis and as a JPEG still.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.media.Image
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

internal class PictureCamera private constructor(val bitmap: Bitmap, private val fileBytes: ByteArray) {
    private val width = bitmap.width
    private val height = bitmap.height

    /** Y, U and V planes (BT.601, full range), chroma at half size in each direction. */
    private val yuv: Array<ByteArray> by lazy {
        val cw = (width + 1) / 2
        val pixels = IntArray(width * height).also { bitmap.getPixels(it, 0, width, 0, 0, width, height) }
        val y = ByteArray(width * height)
        val u = ByteArray(cw * ((height + 1) / 2))
        val v = ByteArray(u.size)
        for (i in pixels.indices) {
            val r = pixels[i] shr 16 and 255
            val g = pixels[i] shr 8 and 255
            val b = pixels[i] and 255
            y[i] = (0.299 * r + 0.587 * g + 0.114 * b).toInt().coerceIn(0, 255).toByte()
            val row = i / width
            val col = i % width
            if (row % 2 == 0 && col % 2 == 0) {
                val c = row / 2 * cw + col / 2
                u[c] = (128 - 0.168736 * r - 0.331264 * g + 0.5 * b).toInt().coerceIn(0, 255).toByte()
                v[c] = (128 + 0.5 * r - 0.418688 * g - 0.081312 * b).toInt().coerceIn(0, 255).toByte()
            }
        }
        arrayOf(y, u, v)
    }

    fun frame(onClose: () -> Unit): ImageProxy {
        val cw = (width + 1) / 2
        return PictureImage(ImageFormat.YUV_420_888, width, height, yuv.mapIndexed { i, bytes ->
            PictureImage.Plane(bytes, if (i == 0) width else cw, 1)
        }, onClose)
    }

    fun still(): ImageProxy {
        var bytes = fileBytes
        if (bytes.size < 2 || bytes[0] != 0xFF.toByte() || bytes[1] != 0xD8.toByte()) {
            bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
        }
        return PictureImage(ImageFormat.JPEG, width, height, listOf(PictureImage.Plane(bytes, 0, 0))) {}
    }

    companion object {
        const val PROPERTY = "kyc.camera.picture"

        /** Opens the camera; there is none when the property names no readable picture. */
        fun open(): PictureCamera {
            val path = System.getProperty(PROPERTY)
                ?: throw IllegalArgumentException("No available camera can be found ($PROPERTY unset)")
            val bytes = File(path).takeIf { it.isFile }?.readBytes()
            val bitmap = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                ?: throw IllegalArgumentException("Camera picture can't be read: $path")
            return PictureCamera(bitmap, bytes)
        }
    }
}

/** One frame or still; closing it lets the camera hand on the next frame. */
internal class PictureImage(
    private val format: Int,
    override val width: Int,
    override val height: Int,
    private val planeList: List<Plane>,
    private val onClose: () -> Unit,
) : ImageProxy {
    private val closed = AtomicBoolean(false)

    class Plane(bytes: ByteArray, override val rowStride: Int, override val pixelStride: Int) : ImageProxy.PlaneProxy {
        private val data = bytes
        override val buffer: ByteBuffer get() = ByteBuffer.wrap(data).asReadOnlyBuffer()
    }

    override val planes: Array<ImageProxy.PlaneProxy> get() = planeList.toTypedArray()
    override val imageInfo: ImageInfo = object : ImageInfo {
        override val rotationDegrees = 0
    }
    override val image: Image = object : Image() {
        override fun getFormat(): Int = this@PictureImage.format
        override fun getWidth(): Int = this@PictureImage.width
        override fun getHeight(): Int = this@PictureImage.height
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Image.Plane> = planeList.map { p ->
            object : Image.Plane() {
                override fun getRowStride(): Int = p.rowStride
                override fun getPixelStride(): Int = p.pixelStride
                override fun getBuffer(): ByteBuffer = p.buffer
            }
        }.toTypedArray()
        override fun close() = this@PictureImage.close()
    }

    override fun close() {
        if (closed.compareAndSet(false, true)) onClose()
    }
}
