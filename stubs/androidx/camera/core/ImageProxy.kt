// Stand-in for CameraX's ImageProxy and ImageInfo (frames come from the picture camera, PictureCamera.kt).
package androidx.camera.core

import android.media.Image
import java.nio.ByteBuffer

interface ImageProxy : AutoCloseable {
    val width: Int
    val height: Int
    val planes: Array<PlaneProxy>
    val imageInfo: ImageInfo
    val image: Image?

    override fun close()

    interface PlaneProxy {
        val rowStride: Int
        val pixelStride: Int
        val buffer: ByteBuffer
    }
}

interface ImageInfo {
    val rotationDegrees: Int
}
