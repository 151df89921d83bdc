@file:JvmName("CameraSupportKt")

package com.lanredor.kyc.ui

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Shows [view] as the capture screen's whole content. */
fun Activity.showCaptureView(view: View) {
    setContentView(view)
}

/** The process camera provider, once CameraX has it ready. */
suspend fun awaitCameraProvider(context: Context): ProcessCameraProvider =
    suspendCancellableCoroutine { continuation ->
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener({
            try {
                continuation.resume(future.get())
            } catch (e: ExecutionException) {
                continuation.resumeWithException(e.cause ?: e)
            }
        }, ContextCompat.getMainExecutor(context))
    }

/** Takes one still picture and gives its JPEG bytes. */
suspend fun ImageCapture.captureJpeg(context: Context): ByteArray =
    suspendCancellableCoroutine { continuation ->
        takePicture(ContextCompat.getMainExecutor(context), object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                val bytes = image.use { val buffer = it.planes[0].buffer; ByteArray(buffer.remaining()).also(buffer::get) }
                continuation.resume(bytes)
            }

            override fun onError(exception: ImageCaptureException) {
                continuation.resumeWithException(exception)
            }
        })
    }
