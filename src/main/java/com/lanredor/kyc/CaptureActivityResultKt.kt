/*
 * Ends a capture activity by setting its result Intent and then finishing it. On success, the
 * images, the crop and the parceled chip are written as files under a new cache folder, and only
 * their paths go into the Intent, while MRZ text and action windows go in directly. Any error
 * along the way removes that folder and sets a cancel result with a fixed error code.
 */
@file:JvmName("CaptureActivityResultKt")

package com.lanredor.kyc

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import java.io.File
import java.util.UUID
import org.json.JSONArray

const val EXTRA_RESULT_CHIP = "com.lanredor.kyc.RESULT_CHIP"
const val EXTRA_RESULT_CROP = "com.lanredor.kyc.RESULT_CROP"
const val EXTRA_RESULT_ERROR_CODE = "com.lanredor.kyc.RESULT_ERROR_CODE"
const val EXTRA_RESULT_ERROR_MESSAGE = "com.lanredor.kyc.RESULT_ERROR_MESSAGE"
const val EXTRA_RESULT_FILES = "com.lanredor.kyc.RESULT_FILES"
const val EXTRA_RESULT_MRZ = "com.lanredor.kyc.RESULT_MRZ"
const val EXTRA_RESULT_WINDOWS = "com.lanredor.kyc.RESULT_WINDOWS"

internal fun Activity.finishCaptureResult(
    media: List<ByteArray>,
    chip: BlinkPassportChip? = null,
    mrz: String? = null,
    actionWindows: List<LivenessActionWindow> = emptyList(),
    crop: ByteArray? = null,
) {
    // A random UUID gives each call its own folder, so files from repeated captures are kept
    // apart.
    val directory = File(cacheDir, "blink-kyc-results/${UUID.randomUUID()}")
    directory.mkdirs()
    try {
        // Files are named by list position, so three images become capture-0.jpg to capture-2.jpg
        // in their original order.
        val paths = media.mapIndexed { index, bytes ->
            File(directory, "capture-$index.jpg").also { it.writeBytes(bytes) }.absolutePath
        }
        val result = Intent().putStringArrayListExtra(EXTRA_RESULT_FILES, ArrayList(paths))
        chip?.let { value ->
            val parcel = Parcel.obtain()
            try {
                // The chip is stored as raw Parcel bytes, so a reader has to unmarshall them with
                // the same Parcelable layout.
                parcel.writeParcelable(value, 0)
                val file = File(directory, "chip.bin")
                file.writeBytes(parcel.marshall())
                result.putExtra(EXTRA_RESULT_CHIP, file.absolutePath)
            } finally {
                parcel.recycle()
            }
        }
        crop?.let {
            val file = File(directory, "capture-crop.jpg")
            file.writeBytes(it)
            result.putExtra(EXTRA_RESULT_CROP, file.absolutePath)
        }
        mrz?.let { result.putExtra(EXTRA_RESULT_MRZ, it) }
        // The windows are sent as a JSON array string, and the extra is left out when the list is
        // empty.
        if (actionWindows.isNotEmpty()) {
            result.putExtra(EXTRA_RESULT_WINDOWS, JSONArray(actionWindows.map { it.toJson() }).toString())
        }
        setResult(Activity.RESULT_OK, result)
    } catch (e: Throwable) {
        // Remove partially written files before reporting the failure.
        directory.deleteRecursively()
        setResult(
            Activity.RESULT_CANCELED,
            Intent()
                .putExtra(EXTRA_RESULT_ERROR_CODE, "BLINK_CAPTURE")
                .putExtra(EXTRA_RESULT_ERROR_MESSAGE, "Could not persist captured media"),
        )
    }
    // finish() runs after either branch has called setResult, so the caller always receives a
    // result.
    finish()
}

internal fun Activity.finishCaptureError(error: BlinkError) {
    setResult(
        Activity.RESULT_CANCELED,
        Intent()
            .putExtra(EXTRA_RESULT_ERROR_CODE, error.code)
            .putExtra(EXTRA_RESULT_ERROR_MESSAGE, error.message),
    )
    finish()
}
