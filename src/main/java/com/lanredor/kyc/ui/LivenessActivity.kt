/*
 * Runs a face liveness camera screen: an optional help page, then a camera preview with a guide
 * overlay, a hint, a prompt and a start button. Frames given to analyze are throttled and passed
 * to the face detector, and its signals come back on the UI thread to onFaceSignal. That method
 * times a steady fit and calls beginVerification once the fit has held long enough; the start
 * button calls it too. beginVerification does nothing while pendingCapture is null. The finished
 * flag keeps completeAndFinish and failAndFinish from sending a second result, and onDestroy
 * reports a cancellation only if neither has run.
 */
package com.lanredor.kyc.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.lanredor.kyc.BlinkError
import com.lanredor.kyc.BlinkStrings
import com.lanredor.kyc.BlinkTheme
import com.lanredor.kyc.CaptureKt
import com.lanredor.kyc.FacialRecognitionConfiguration
import com.lanredor.kyc.LivenessActionWindow
import com.lanredor.kyc.finishCaptureError
import com.lanredor.kyc.finishCaptureResult
import java.util.concurrent.Executors
import kotlinx.coroutines.launch
import unnamed.CameraLifecycleOwner
import unnamed.captureLiveness

/**
 * Face liveness camera.
 *
 * Once a face has fit the guide steadily for [FIT_DWELL_MS], verification starts on
 * its own; the start button below the preview starts it manually.
 */
internal class LivenessActivity : ComponentActivity() {
    /**
     * Theme, strings and face configuration are read from intent extras in onCreate, each falling
     * back to its default instance when the extra is absent, and must be set before buildLayout or
     * onFaceSignal use them.
     */
    private lateinit var theme: BlinkTheme
    lateinit var strings: BlinkStrings
    private lateinit var facialConfiguration: FacialRecognitionConfiguration
    /**
     * Empty list when the actions extra is missing.
     */
    lateinit var actions: List<String>
    /**
     * Handed as-is to finishCaptureResult by completeAndFinish.
     */
    val actionWindows = ArrayList<LivenessActionWindow>()
    private var showOnboarding = true
    private lateinit var overlay: BlinkOverlayView
    lateinit var promptView: TextView
    lateinit var hintView: TextView
    private lateinit var bottomBar: FrameLayout

    /**
     * beginVerification returns without effect while this is null, so neither the auto start nor
     * the start button can begin a capture until it is set.
     */
    var pendingCapture: ImageCapture? = null
    /**
     * Set by completeAndFinish and failAndFinish so that only the first of them delivers a result;
     * onDestroy checks it before reporting a cancellation.
     */
    var finished = false

    lateinit var cameraPreview: PreviewView
    /**
     * A single thread runs analysis work in order; it is shut down in onDestroy.
     */
    val analysisExecutor = Executors.newSingleThreadExecutor()
    private val faceDetector = FaceQualityDetector()
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                // A granted permission binds the camera; a denial ends capture with the camera-denied
                // error.
                setupCamera()
            } else {
                failAndFinish(BlinkError("BLINK_CAMERA_DENIED", strings.cameraDenied, 0))
            }
        }
    /** Set once the face has held the fit for [FIT_DWELL_MS]; later frames are skipped. */
    private var fitComplete = false
    /**
     * Zero means no fit is being timed; fitLostMs zero means the fit has not been missed since it
     * was last seen.
     */
    private var fitStartMs = 0L
    private var fitLostMs = 0L
    /**
     * Starts at zero, and elapsedRealtime counts from boot, so the first frame always passes the
     * throttle.
     */
    private var lastAnalyzeMs = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        theme = IntentCompat.getParcelableExtra(intent, CaptureKt.EXTRA_THEME, BlinkTheme::class.java) ?: BlinkTheme()
        strings = IntentCompat.getParcelableExtra(intent, CaptureKt.EXTRA_STRINGS, BlinkStrings::class.java) ?: BlinkStrings()
        facialConfiguration =
            IntentCompat.getParcelableExtra(
                intent,
                CaptureKt.EXTRA_FACE_CONFIG,
                FacialRecognitionConfiguration::class.java,
            ) ?: FacialRecognitionConfiguration()
        // An explicit extra overrides the theme's onboarding setting.
        showOnboarding = intent.getBooleanExtra(CaptureKt.EXTRA_SHOW_ONBOARDING, theme.showCaptureOnboarding)
        actions = intent.getStringArrayExtra(CaptureKt.EXTRA_ACTIONS)?.toList().orEmpty()
        // FLAG_SECURE keeps the face preview out of screenshots and the recent-apps thumbnail
        // unless the theme opts out.
        if (!theme.disableSecureWindow) window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        // Back press ends capture as cancelled; failAndFinish ignores it if a result has already
        // been sent.
        onBackPressedDispatcher.addCallback(this) {
            failAndFinish(BlinkError("BLINK_CAPTURE_CANCELLED", "Capture cancelled", 0))
        }
        if (showOnboarding) {
            // One help screen before the camera starts.
            val hintContainer =
                LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER
                    setPadding(dp(32f), dp(32f), dp(32f), dp(32f))
                    setBackgroundColor(theme.background)
                    addView(titleLabel(strings.livenessHelpTitle, theme.text))
                    addView(
                        hintLabel(strings.livenessHelpDescription, theme.text)
                            .apply {
                                layoutParams =
                                    LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ).apply { topMargin = dp(16f) }
                            },
                    )
                    addView(
                        accentButton(
                            strings.continueButton,
                            theme.buttonColor,
                            theme.buttonTextColor,
                            theme.buttonCornerRadiusDp,
                        ).apply {
                            setOnClickListener {
                                // Continue replaces the help page with the camera layout, which
                                // then checks the camera permission.
                                buildLayout()
                            }
                            layoutParams =
                                LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                ).apply { topMargin = dp(32f) }
                        },
                    )
                }
            showCaptureView(hintContainer)
        } else {
            buildLayout()
        }
    }

    private fun buildLayout() {
        val root = FrameLayout(this).apply { setBackgroundColor(theme.background) }

        // Children are stacked in add order: the preview at the bottom, then the overlay, header,
        // hint, prompt and the bottom bar on top.
        cameraPreview = PreviewView(this)
        root.addView(cameraPreview, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        ))

        overlay = BlinkOverlayView(this, true, theme.accent, theme.scrimColor, theme.scrimOpacity)
        root.addView(overlay, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        hintView = hintLabel(strings.livenessHint, theme.text)
        // Title header at the top of the preview.
        root.addView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(24f), dp(40f), dp(24f), dp(24f))
            addView(titleLabel(strings.livenessTitle, theme.text))
        }, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.TOP))

        root.addView(hintView, instructionLayoutParams(theme.instructionPosition))
        promptView = TextView(this).apply {
            setTextColor(theme.text); textSize = 20f; gravity = Gravity.CENTER
        }
        root.addView(promptView, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply {
            topMargin = dp(120f)
        })
        bottomBar = FrameLayout(this).apply { setPadding(dp(24f), dp(16f), dp(24f), dp(32f)) }
        root.addView(bottomBar, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM))

        showCaptureView(root)

        // Manual start button in the bottom bar.
        bottomBar.removeAllViews()
        bottomBar.addView(
            accentButton(
                strings.startButton,
                theme.buttonColor,
                theme.buttonTextColor,
                theme.buttonCornerRadiusDp,
            ).apply {
                setOnClickListener { beginVerification() }
            },
            FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT),
        )

        // With the permission already granted the camera binds at once; otherwise the launcher's
        // callback binds it or fails on denial.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            setupCamera()
        } else permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /** Starts verification with the bound capture; does nothing until the camera is ready. */
    private fun beginVerification() {
        val capture = pendingCapture ?: return
        // Removing the start button stops a second manual tap from launching another capture, and
        // marking the fit complete stops the auto start from launching one after a tap.
        fitComplete = true
        bottomBar.removeAllViews()
        overlay.setMatched(true)
        // Launched in lifecycleScope, so the capture coroutine is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            captureLiveness(this@LivenessActivity, capture)
        }
    }

    fun setupCamera() {
        lifecycleScope.launch {
            CameraLifecycleOwner(this@LivenessActivity, 9).bindCamera()
        }
    }

    /** Throttled frame analysis; frames are dropped once the fit is complete. */
    fun analyze(image: ImageProxy) {
        // Each early return closes the frame so its buffer goes back to CameraX; an image left
        // open would stall further analysis frames.
        if (fitComplete) {
            image.close()
            return
        }
        val now = SystemClock.elapsedRealtime()
        // With ANALYZE_INTERVAL_MS at 150, frames at 0, 100 and 160 ms give: 0 analyzed, 100
        // dropped, 160 analyzed.
        if (now - lastAnalyzeMs < ANALYZE_INTERVAL_MS) {
            image.close()
            return
        }
        lastAnalyzeMs = now
        // The signal is handled on the UI thread because onFaceSignal updates views and the fit
        // timers that beginVerification also reads.
        faceDetector.analyze(image) { signal ->
            runOnUiThread { onFaceSignal(signal, SystemClock.elapsedRealtime()) }
        }
    }

    private fun onFaceSignal(signal: FaceSignal, now: Long) {
        // Signals posted before the fit completed can still arrive afterwards; this drops them.
        if (fitComplete) return
        // Closed eyes count as a miss unless the configuration allows them.
        if (signal.fit && (facialConfiguration.allowClosedEyes || !signal.eyesClosed)) {
            if (fitStartMs == 0L) fitStartMs = now
            fitLostMs = 0L
            overlay.setMatched(true)
            val held = now - fitStartMs
            // Progress fills over the dwell: after 450 ms of a held fit it is 450 / 900 = 0.5, and
            // it is clamped to 1.
            overlay.setProgress((held / FIT_DWELL_MS.toFloat()).coerceIn(0f, 1f))
            hintView.text = strings.livenessHintFit
            if (held >= FIT_DWELL_MS) {
                fitComplete = true
                overlay.setProgress(0f)
                beginVerification()
            }
            return
        }
        // A lost fit only resets once FIT_GRACE_MS has passed since the first frame that missed it,
        // which lets a brief miss inside that window pass without a reset.
        if (fitLostMs == 0L) fitLostMs = now
        // A face that never fit resets at once. Otherwise, with a miss first seen at 1000 ms, a
        // miss at 1150 keeps the timer and one at 1300 resets it. A fit regained inside the grace
        // keeps its original start, so the held time includes the missed frames.
        if (fitStartMs == 0L || now - fitLostMs >= FIT_GRACE_MS) {
            fitStartMs = 0L
            overlay.setMatched(false)
            overlay.setProgress(0f)
            hintView.text = strings.livenessHint
        }
    }

    fun completeAndFinish(frames: List<ByteArray>) {
        if (finished) return
        finished = true
        // Frames and action windows go out through finishCaptureResult; a later fail or completion
        // is ignored.
        finishCaptureResult(frames, actionWindows = actionWindows)
    }

    fun failAndFinish(error: BlinkError) {
        if (finished) return
        finished = true
        // Delivers the error through finishCaptureError.
        finishCaptureError(error)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the executor and closing the detector releases analysis resources even when a
        // result was already sent.
        analysisExecutor.shutdown()
        faceDetector.close()
        // Leaving the screen without a result reports it as a cancelled capture.
        if (!finished) {
            finishCaptureError(BlinkError("BLINK_CAPTURE_CANCELLED", "Capture cancelled", 0))
        }
    }

    /**
     * With a 150 ms throttle and a 900 ms dwell, a steady fit needs roughly seven analyzed frames,
     * at 0, 150 and so on up to 900 ms, before the auto start fires.
     */
    companion object {
        /** Steady fit required before verification starts on its own. */
        private const val FIT_DWELL_MS = 900L

        /** Grace period after the fit is lost before resetting the steady-fit timer. */
        private const val FIT_GRACE_MS = 300L

        /** Frame-analysis throttle: analyze at most one frame per this many ms. */
        private const val ANALYZE_INTERVAL_MS = 150L
    }
}
