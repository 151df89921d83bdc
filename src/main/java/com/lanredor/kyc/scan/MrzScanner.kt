package com.lanredor.kyc.scan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.camera.core.ImageProxy
import com.lanredor.kyc.mrz.MrzAcceptance
import com.lanredor.kyc.mrz.MrzCharset
import com.lanredor.kyc.mrz.MrzReader
import com.lanredor.kyc.mrz.MrzRecord
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reads a document's machine-readable zone from camera frames or still photos
 * with ML Kit text recognition. When the OCR read does not fully validate, the
 * custom glyph models are consulted as well. Results are posted on the main
 * thread.
 */
class MrzScanner(context: Context) {

    data class Result(val record: MrzRecord?, val bounds: Rect?, val summary: String)

    /** A still-photo reading: the record plus the raw recognized text. */
    data class StillResult(val record: MrzRecord?, val ocrText: String)

    /**
     * A single thread keeps frame handling and the final glyph-model close in submission order, so
     * the models are closed only after every frame already queued.
     */
    @JvmField internal val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())
    @JvmField internal val closed = AtomicBoolean(false)
    private val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    private val glyphModels = MrzGlyphModels(context.applicationContext)
    private val acceptance = MrzAcceptance()

    /** Analyzes one frame; [imageProxy] is closed once it has been processed. */
    fun analyze(imageProxy: ImageProxy, onResult: (Result) -> Unit) {
        val mediaImage = imageProxy.image
        /**
         * Frames that arrive after close() are still closed and answered, so the camera pipeline
         * is never left holding an image.
         */
        if (mediaImage == null || closed.get()) {
            imageProxy.close()
            postResult(onResult, Result(null, null, "frame unavailable"))
            return
        }
        val image = try {
            InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
        } catch (e: Exception) {
            imageProxy.close()
            postResult(onResult, Result(null, null, "frame could not be wrapped"))
            return
        }
        /**
         * From here on every path closes imageProxy exactly once: the worker's finally block, the
         * rejected-submission handler, or the outer catch.
         */
        try {
            recognizer.process(image)
                .addOnCompleteListener { task ->
                    try {
                        // The glyph models read imageProxy, so the frame must stay open until
                        // buildResult finishes. The close therefore sits in this finally block and
                        // not in the listener.
                        executor.execute {
                            val result = try {
                                if (task.isSuccessful) {
                                    buildResult(task.result, imageProxy)
                                } else {
                                    Result(null, null, "text recognition unavailable")
                                }
                            } finally {
                                imageProxy.close()
                            }
                            postResult(onResult, result)
                        }
                    } catch (e: RejectedExecutionException) {
                        imageProxy.close()
                    }
                }
        } catch (e: Exception) {
            imageProxy.close()
            postResult(onResult, Result(null, null, "text recognition unavailable"))
        }
    }

    /** Combines the OCR reads with the glyph models and offers the best record
     *  to the acceptance. */
    internal fun buildResult(text: Text, imageProxy: ImageProxy): Result {
        val rows = MrzTextAssembler.rows(text)
        val concatenated = rows.joinToString("\n") { it.text }

        // Row-joined lines and the raw recognized text are read separately;
        // the better record wins.
        var best = bestOf(
            MrzReader.readBestEffort(concatenated),
            MrzReader.readBestEffort(text.text),
        )
        val path: String

        // The glyph models are only consulted when the OCR read does not
        // fully validate.
        if (best?.checks?.fullyValid == true) {
            path = "ocr"
        } else {
            val modelRecord = try {
                glyphModels.read(text, imageProxy)
            } catch (e: Exception) {
                // Any model failure keeps the OCR read.
                Log.w(LOG_TAG, "Custom MRZ recognition failed; keeping OCR", e)
                null
            }
            best = bestOf(best, modelRecord)
            path = if (modelRecord == null) {
                "ocr (models: no read)"
            } else if (best === modelRecord) {
                "models"
            } else {
                "ocr over models (models ${modelRecord.checks.passedCount}/5)"
            }
        }

        // The acceptance state is shared across frames until reset(); the record returned as
        // accepted may come from an earlier frame.
        val outcome = acceptance.offer(best)
        // Bounds cover only the MRZ-shaped rows.
        val bounds = if (outcome.best != null) {
            rows
                .filter { MrzReader.isMrzShaped(MrzCharset.INSTANCE.normalize(it.text)) }
                .takeIf { it.isNotEmpty() }
                ?.let { mrzRows ->
                    Rect(
                        mrzRows.minOf { it.left },
                        mrzRows.minOf { it.top },
                        mrzRows.maxOf { it.right },
                        mrzRows.maxOf { it.bottom },
                    )
                }
        } else null
        // The path tag is added only when some read produced a record.
        val summary = if (best != null) "${outcome.summary} [$path]" else outcome.summary
        return Result(outcome.accepted, bounds, summary)
    }

    internal fun <T> postResult(onResult: (T) -> Unit, result: T) {
        handler.post { onResult(result) }
    }

    fun reset() {
        acceptance.reset()
    }

    /** Reads a still photograph in a single pass. */
    fun readStill(bitmap: Bitmap, onResult: (StillResult) -> Unit) {
        if (closed.get()) {
            postResult(onResult, StillResult(null, ""))
            return
        }
        try {
            // Rotation 0: the bitmap is assumed to be upright already.
            recognizer.process(InputImage.fromBitmap(bitmap, 0))
                .addOnCompleteListener { task ->
                    val result = if (task.isSuccessful) {
                        val text = task.result
                        // readRecord runs on the listener's thread, not on the executor.
                        StillResult(readRecord(text), text.text)
                    } else {
                        StillResult(null, "")
                    }
                    postResult(onResult, result)
                }
        } catch (e: Exception) {
            postResult(onResult, StillResult(null, ""))
        }
    }

    fun close() {
        // compareAndSet makes repeated close() calls no-ops.
        if (!closed.compareAndSet(false, true)) return
        try {
            recognizer.close()
        } catch (e: Throwable) {
            // ignored; the scanner is shutting down
        }
        try {
            // Queued behind pending frames so no frame uses the models after they are closed. If
            // the executor rejects the task, the models are closed inline.
            executor.execute { glyphModels.close() }
        } catch (e: RejectedExecutionException) {
            glyphModels.close()
        }
        executor.shutdown()
    }

    companion object {
        const val LOG_TAG = "BlinkMrzScanner"

        /** Valid beats partial; more passed check digits beats fewer. */
        private fun bestOf(a: MrzRecord?, b: MrzRecord?): MrzRecord? =
            listOfNotNull(a, b).maxWithOrNull(
                compareBy<MrzRecord> { it.checks.fullyValid }.thenBy { it.checks.passedCount }
            )

        /** Reads one still frame: row-joined and raw-blob streams, best kept. */
        private fun readRecord(text: Text): MrzRecord? {
            val rows = MrzTextAssembler.rows(text)
            val concatenated = rows.joinToString("\n") { it.text }
            val record = bestOf(
                MrzReader.read(concatenated),
                MrzReader.read(text.text),
            ) ?: return null
            // A fresh acceptance keeps still photos from touching the live-scan state held in
            // acceptance.
            return MrzAcceptance().offer(record).accepted
        }
    }
}
