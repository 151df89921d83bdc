/*
 * Runs document and liveness capture by launching in-app capture screens through the host
 * activity's result registry, and suspends until each screen returns. Each capture method first
 * clears its per-capture outputs and runs the optional onboarding handler. It then builds an
 * Intent with theme, strings, locale and request extras and passes it to launchAndAwait. That
 * helper waits on a one-shot launcher and copies the MRZ, crop, chip and action windows into the
 * public fields before returning the media bytes. Callers read those fields after the capture call
 * returns.
 */
package com.lanredor.kyc

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.CompletableDeferred
import java.util.UUID

internal class ActivityCaptureController(
    private val context: Context,
    private val theme: BlinkTheme,
    private val strings: BlinkStrings,
    private val onboarding: BlinkOnboarding?,
    private val experience: CaptureExperience = CaptureExperience(),
    private val locale: String = "en",
) : CaptureController {
    override var documentMrz: String? = null
    override var documentCrop: ByteArray? = null
    override var passportChip: BlinkPassportChip? = null
    override var livenessActionWindows: List<LivenessActionWindow> = emptyList()

    /**
     * Construction fails with BLINK_CONFIG when the context is not a ComponentActivity, because
     * capture results come through its activityResultRegistry.
     */
    private val activity = context as? ComponentActivity
        ?: throw BlinkError("BLINK_CONFIG", "present(context) requires a ComponentActivity for lifecycle-safe capture results", 0)

    override suspend fun captureDocument(request: DocumentRequest): ByteArray {
        // These are cleared before onboarding runs, so a cancelled or failed capture leaves no
        // values from an earlier document.
        passportChip = null
        documentMrz = null
        documentCrop = null
        showOnboarding(BlinkOnboardingStep.DOCUMENT)
        // The screen's own onboarding shows only when there is no onboarding handler, the theme
        // allows it, and the request is not a back side with flip guidance off; for example, side
        // BACK with flipGuidance false sends false.
        val intent = Intent().setClassName(context, "com.lanredor.kyc.ui.DocumentCaptureActivity")
            .putExtra(CaptureKt.EXTRA_THEME, theme)
            .putExtra(CaptureKt.EXTRA_STRINGS, strings)
            .putExtra(CaptureKt.EXTRA_LOCALE, locale)
            .putExtra(CaptureKt.EXTRA_SHOW_ONBOARDING, onboarding == null && theme.showCaptureOnboarding && !(request.side == DocumentSide.BACK && !experience.flipGuidance))
            .putExtra(CaptureKt.EXTRA_NFC_ENABLED, request.nfcEnabled)
            .putExtra(CaptureKt.EXTRA_ANIMATIONS, experience.animations)
            .putExtra(CaptureKt.EXTRA_TRANSITION_MS, experience.transitionMs)
        // Unset request fields add no extra at all.
        request.mrzExpected?.let { intent.putExtra(CaptureKt.EXTRA_MRZ_EXPECTED, it) }
        request.country?.let { intent.putExtra(CaptureKt.EXTRA_DOC_COUNTRY, it) }
        request.type?.let { intent.putExtra(CaptureKt.EXTRA_DOC_TYPE, it.name) }
        request.side?.let { intent.putExtra(CaptureKt.EXTRA_DOC_SIDE, it.name) }
        val captured = launchAndAwait(intent)
        // first() throws NoSuchElementException if the screen returns an empty media list.
        return captured.first()
    }

    override suspend fun captureLiveness(actions: List<String>, configuration: FacialRecognitionConfiguration): List<ByteArray> {
        livenessActionWindows = emptyList()
        showOnboarding(BlinkOnboardingStep.LIVENESS)
        val intent = Intent().setClassName(context, "com.lanredor.kyc.ui.LivenessActivity")
            .putExtra(CaptureKt.EXTRA_THEME, theme)
            .putExtra(CaptureKt.EXTRA_STRINGS, strings)
            .putExtra(CaptureKt.EXTRA_LOCALE, locale)
            .putExtra(CaptureKt.EXTRA_SHOW_ONBOARDING, onboarding == null && theme.showCaptureOnboarding && experience.selfieGuidance)
            .putExtra(CaptureKt.EXTRA_ANIMATIONS, experience.animations)
            .putExtra(CaptureKt.EXTRA_TRANSITION_MS, experience.transitionMs)
            .putExtra(CaptureKt.EXTRA_FACE_CONFIG, configuration)
            .putExtra(CaptureKt.EXTRA_ACTIONS, actions.toTypedArray())
        return launchAndAwait(intent)
    }

    private suspend fun launchAndAwait(intent: Intent): List<ByteArray> {
        // A random key gives every launch its own registry entry, so repeated captures never reuse
        // a registration.
        val key = "blink-kyc-capture-${UUID.randomUUID()}"
        val result = CompletableDeferred<CaptureActivityResult>()
        // lateinit lets the completion handler refer to the launcher before register returns it.
        lateinit var launcher: ActivityResultLauncher<Intent>
        val contract = BlinkCaptureActivityContract()
        launcher = activity.activityResultRegistry.register(key, contract) { output ->
            result.complete(output)
        }
        // The launcher is released once a result (or failure) has arrived, or once the result is
        // cancelled because the launch threw or the caller was cancelled while waiting.
        result.invokeOnCompletion { launcher.unregister() }
        val output = try {
            launcher.launch(intent)
            result.await()
        } finally {
            // Cancelling a deferred that has already completed changes nothing, so this matters
            // only when launch threw or the wait itself was cancelled.
            result.cancel()
        }
        // Chip and MRZ are kept only when the screen read them; crop and action windows always
        // follow the last capture. A failed capture is thrown.
        return when (output) {
            is CaptureActivityResult.Success -> {
                output.chip?.let { passportChip = it }
                output.mrz?.let { documentMrz = it }
                documentCrop = output.crop
                livenessActionWindows = output.actionWindows
                output.media
            }
            is CaptureActivityResult.Failure -> throw output.error
        }
    }

    private suspend fun showOnboarding(step: BlinkOnboardingStep) {
        val handler = onboarding ?: return
        // A false answer stops the flow with BLINK_CAPTURE_CANCELLED before any capture screen is
        // launched.
        if (!handler.show(context, BlinkOnboardingRequest(step, theme, strings))) {
            throw BlinkError("BLINK_CAPTURE_CANCELLED", "Capture cancelled by user", 0)
        }
    }

    override fun dispose() {
        // Launchers unregister themselves once their result has completed.
    }
}
