/*
 * Reads a machine-readable zone from a camera frame by re-classifying each glyph that text
 * recognition located, instead of using the recognised text itself. read groups symbol boxes into
 * rows, keeps rows whose glyph count matches an MRZ line width, then loads two TensorFlow Lite
 * models and a classifier once, on the first frame with enough rows. Each glyph patch cut from the
 * upright luma plane is scored by all three, and GlyphEnsemble picks one character from the three
 * votes. The shared input and output buffers are reused for every inference, so calls to read must
 * not overlap.
 */
package com.lanredor.kyc.scan

import android.content.Context
import android.graphics.Rect
import android.util.Log
import com.lanredor.kyc.mrz.MrzReader
import com.lanredor.kyc.mrz.MrzRecord
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.text.Text
import org.tensorflow.lite.DataType
import org.tensorflow.lite.InterpreterApi
import unnamed.GlyphPatch
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs

class MrzGlyphModels(private val appContext: Context) : AutoCloseable {
    /**
     * Holds one 16×16 patch as 4-byte floats (1024 bytes), matching the input shape checked at
     * load.
     */
    private val inputBuffer = ByteBuffer.allocateDirect(16 * 16 * 4).order(ByteOrder.nativeOrder())
    /**
     * Receives the 37 floats of the single output row checked at load.
     */
    private val outputBuffer = ByteBuffer.allocateDirect(37 * 4).order(ByteOrder.nativeOrder())
    private val modelInterpreters = ArrayList<InterpreterApi>()
    private var rtfmClassifier: RtfmClassifier? = null
    private var modelLoadAttempted = false

    fun read(text: Text, frame: ImageProxy): MrzRecord? {
        val symbols = text.textBlocks.asSequence()
            .flatMap { block -> block.lines.asSequence() }
            .flatMap { line -> line.elements.asSequence() }
            .flatMap { element -> element.symbols.asSequence() }
            .mapNotNull(Text.Symbol::getBoundingBox)
            .filter { box -> box.width() >= 2 && box.height() >= 2 }
            .sortedBy(Rect::centerY)

        // Group glyph boxes into rows by their vertical center.
        val rows = mutableListOf<MutableList<Rect>>()
        // Boxes arrive sorted by center Y, so only the last row can match. A box joins it when its
        // center lies within 0.6 of the row's first box height: with height 20, a center 11 px
        // away joins and one 12 px away starts a new row.
        for (box in symbols) {
            val row = rows.lastOrNull()
            if (row != null && abs(box.centerY() - row.first().centerY()) < row.first().height() * 0.6f) {
                row.add(box)
            } else {
                rows.add(mutableListOf(box))
            }
        }

        // Only rows of 30, 36 or 44 glyphs count, and at most six are kept.
        val mrzRows = rows.filter { row -> row.size in MRZ_WIDTHS }.take(MAX_ROWS)
        if (mrzRows.size < 2) return null
        // The flag is set before loading, so a failed load is never retried on later frames;
        // close() then leaves the list empty and read returns null from then on.
        if (!modelLoadAttempted) {
            modelLoadAttempted = true
            try {
                listOf(PRIMARY_MODEL, SECONDARY_MODEL).forEach { tierAsset ->
                    val modelBytes = appContext.assets.open("$ASSET_DIR/$tierAsset")
                        .use { input -> input.readBytes() }
                    val modelBuffer = ByteBuffer.allocateDirect(modelBytes.size)
                        .order(ByteOrder.nativeOrder())
                    modelBuffer.put(modelBytes)
                    modelBuffer.rewind()
                    val interpreter = InterpreterApi.create(
                        modelBuffer,
                        InterpreterApi.Options().setNumThreads(2),
                    )
                    // The interpreter is added before the shape checks, so close() also releases
                    // one that fails a require.
                    modelInterpreters.add(interpreter)
                    require(interpreter.getInputTensor(0).shape().contentEquals(intArrayOf(1, 1, 16, 16)))
                    require(interpreter.getOutputTensor(0).shape().contentEquals(intArrayOf(1, 37)))
                    require(interpreter.getInputTensor(0).dataType() == DataType.FLOAT32)
                    require(interpreter.getOutputTensor(0).dataType() == DataType.FLOAT32)
                }
                val legacyBytes = appContext.assets.open("$ASSET_DIR/$LEGACY_MODEL")
                    .use { input -> input.readBytes() }
                rtfmClassifier = RtfmClassifier(legacyBytes)
            } catch (error: LinkageError) {
                Log.w(LOG_TAG, "TensorFlow Lite unavailable on this device; keeping bundled OCR", error)
                close()
            } catch (error: Exception) {
                Log.w(LOG_TAG, "Custom MRZ model initialization failed; keeping bundled OCR", error)
                close()
            }
        }
        val classifier = rtfmClassifier
        if (modelInterpreters.size != 2 || classifier == null) return null

        val plane = frame.planes[0]
        val rotationDegrees = frame.imageInfo.rotationDegrees
        // Plane 0 is the luma plane, and duplicate() leaves the frame buffer's own position
        // untouched.
        val imageLuma = UprightLuma(
            plane.buffer.duplicate(),
            frame.width,
            frame.height,
            plane.rowStride,
            plane.pixelStride,
            rotationDegrees,
        )
        // A 90° or 270° rotation swaps the axes: a 1280×720 frame at 90° gives an upright size of
        // 720×1280.
        val uprightWidth = if (rotationDegrees % 180 == 0) frame.width else frame.height
        val uprightHeight = if (rotationDegrees % 180 == 0) frame.height else frame.width
        val lines = mrzRows.map { row ->
            row.sortedBy(Rect::left).map { box ->
                if (
                    box.left < 0 || box.top < 0 ||
                    box.right > uprightWidth || box.bottom > uprightHeight
                ) return null
                val patch = GlyphNormalizer.INSTANCE.normalize(
                    box.width(),
                    box.height(),
                    GlyphPatch(imageLuma, box),
                ) ?: return null
                val votes = ArrayList<FloatArray>(3)
                modelInterpreters.forEach { interpreter ->
                    inputBuffer.clear()
                    patch.forEach(inputBuffer::putFloat)
                    inputBuffer.rewind()
                    outputBuffer.clear()
                    interpreter.run(inputBuffer, outputBuffer)
                    outputBuffer.rewind()
                    val classes = FloatArray(37)
                    for (index in classes.indices) classes[index] = outputBuffer.float
                    votes.add(classes)
                }
                // Adds a third vote beside the two model outputs, in the same 37-value form the
                // models produce.
                votes.add(classifier.classify(patch))
                GlyphEnsemble.vote(votes) ?: return null
            }.joinToString("")
        }
        // Rows are joined top to bottom with newlines, as MrzReader receives them.
        return MrzReader.readBestEffort(lines.joinToString("\n"))
    }

    override fun close() {
        // runCatching lets each interpreter close even if an earlier one throws. The emptied list
        // then fails the size check, so read returns null.
        modelInterpreters.forEach { interpreter -> runCatching(interpreter::close) }
        modelInterpreters.clear()
        rtfmClassifier = null
    }

    private companion object {
        const val LOG_TAG = "KycMrzModels"
        const val ASSET_DIR = "mrz"
        const val LEGACY_MODEL = "myidwallet_mrz_model_legacy.rtfm"
        const val PRIMARY_MODEL = "myidwallet_mrz_model_primary.tflite"
        const val SECONDARY_MODEL = "myidwallet_mrz_model_secondary.tflite"
        const val MAX_ROWS = 6
        val MRZ_WIDTHS = listOf(30, 36, 44)
    }
}
