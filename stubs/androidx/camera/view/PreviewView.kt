// Stand-in for CameraX's PreviewView: shows what the bound Preview's camera sees, filling the view
// from the centre.
package androidx.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View
import androidx.camera.core.Preview

class PreviewView(context: Context) : View(context) {
    private var picture: Bitmap? = null

    val surfaceProvider = Preview.SurfaceProvider { request ->
        post {
            picture = request.picture
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val shown = picture ?: return
        val scale = maxOf(width / shown.width.toFloat(), height / shown.height.toFloat())
        val w = shown.width * scale
        val h = shown.height * scale
        canvas.drawBitmap(shown, null, RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null)
    }
}
