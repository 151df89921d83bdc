package com.lanredor.kyc.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.TorchState
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.lanredor.kyc.BlinkError
import com.lanredor.kyc.BlinkPassportChip
import com.lanredor.kyc.BlinkPassportKey
import com.lanredor.kyc.BlinkPassportReadSession
import com.lanredor.kyc.BlinkStrings
import com.lanredor.kyc.BlinkTheme
import com.lanredor.kyc.CaptureKt
import com.lanredor.kyc.DocumentSide
import com.lanredor.kyc.DocumentType
import com.lanredor.kyc.finishCaptureError
import com.lanredor.kyc.finishCaptureResult
import com.lanredor.kyc.mrz.MrzRecord
import com.lanredor.kyc.scan.CaptureArtifacts
import com.lanredor.kyc.scan.CaptureShutter
import com.lanredor.kyc.scan.DetectedDocument
import com.lanredor.kyc.scan.DocumentCheck
import com.lanredor.kyc.scan.DocumentCrop
import com.lanredor.kyc.scan.DocumentGate
import com.lanredor.kyc.scan.DocumentQuality
import com.lanredor.kyc.scan.DocumentShape
import com.lanredor.kyc.scan.FrameCode
import com.lanredor.kyc.scan.FrameVerdict
import com.lanredor.kyc.scan.MrzScanner
import com.lanredor.kyc.scan.WorkingFrame
import com.lanredor.kyc.ui.MrzResultAdapterKt.toPassportMrz
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.CameraCallbackHandler
import unnamed.CameraSetupJob
import unnamed.CaptureClickListener
import unnamed.DocumentFrameRunnable
import unnamed.NfcTagCallback
import unnamed.PassportNfcClickListener
import unnamed.PipelineTask
import unnamed.captureDocument

/**
 * Document camera.
 *
 * Frames are judged for light, sharpness and framing while the guide follows the detected
 * document; when an MRZ is expected it is read live and must hold steady before the shot.
 * Auto-capture shoots once the document is steady; the shutter shoots by hand. The still is
 * cropped and judged, then shown for review before it goes back to the caller.
 */
internal class DocumentCaptureActivity : ComponentActivity() {
    lateinit var theme: BlinkTheme
    lateinit var strings: BlinkStrings
    private var documentType: DocumentType? = null
    private var documentSide: DocumentSide? = null
    private var country: String? = null
    private var rightToLeft = false
    private var animations = true
    private var transitionMs = 200L
    private lateinit var shape: DocumentShape

    lateinit var previewView: PreviewView
    lateinit var overlay: DocumentGuideView
    lateinit var hintView: TextView
    lateinit var toggleView: TextView
    lateinit var flashButton: Button
    lateinit var reviewImage: ImageView
    private lateinit var bottomBar: FrameLayout
    @JvmField var shutterButton: ShutterButton? = null

    @JvmField var autoCapture = true
    @JvmField var lastToggleAt = 0L
    @JvmField var resumed = false
    @JvmField var finishing = false
    /** Analysis is stopped (a shot, its judgement or its review is under way). */
    @JvmField var capturing = false
    /** The still is being taken. */
    @JvmField var shooting = false
    /**
     * Set by capture() and cleared by resumeAnalysis() or resetReview(); passed to the
     * auto-capture tick.
     */
    @JvmField var captureInProgress = false
    /**
     * Admits one still at a time; released in capture()'s finally block.
     */
    @JvmField val busy = AtomicBoolean()
    @JvmField var captured = false
    @JvmField var capturedImage: Bitmap? = null
    @JvmField var capturedData: ByteArray? = null
    @JvmField var captureBytes: ByteArray? = null
    @JvmField var reviewBytes: ByteArray? = null
    /**
     * What "Take photo anyway" delivers: the review bytes when present, else the still.
     */
    @JvmField var pendingResult: ByteArray? = null
    @JvmField var analysisJob: Job? = null
    @JvmField var currentFrame: WorkingFrame? = null
    @JvmField var currentDetection: DetectedDocument? = null
    /**
     * Set once the MRZ gate accepts a read. In MRZ mode, auto-capture waits for it.
     */
    @JvmField var documentLocked = false
    /**
     * A value of 0 means no blur run is under way; otherwise it holds the run's first frame time.
     */
    @JvmField var blurStartMs = 0L
    @JvmField var lastFocusMs = 0L
    private var lastVerdict: FrameVerdict? = null
    private var stableFrames = 0
    /**
     * A value of 0 while not stable; otherwise the time the frame count first reached stable.
     */
    private var stableSinceMs = 0L
    private var lastAutoMs = 0L

    @JvmField var boundCamera: Camera? = null
    @JvmField var imageCapture: ImageCapture? = null
    @JvmField val executor = Executors.newSingleThreadExecutor()

    @JvmField var mrzMode = false
    @JvmField var verifyMrzOnStill = false
    @JvmField var mrz: PassportMrz? = null
    private var mrzRecord: MrzRecord? = null
    lateinit var mrzScanner: MrzScanner
    private val mrzGate = MrzCaptureGate()
    /**
     * Allows one MRZ read in flight, so frames don't queue up behind the scanner.
     */
    private val mrzReading = AtomicBoolean()

    @JvmField var nfcEnabled = false
    @JvmField var chip: BlinkPassportChip? = null
    @JvmField var mrzCandidate: PassportMrz? = null
    @JvmField var nfcReady = false
    @JvmField val nfcRearming = AtomicBoolean()
    @JvmField var chipJob: Job? = null
    @JvmField var refreshScheduled = false
    @JvmField var nfcRow: View? = null
    @JvmField var nfcStatusView: TextView? = null
    @JvmField var nfcTitleView: TextView? = null
    @JvmField var nfcButton: Button? = null
    @JvmField var nfcDebugPanel: NfcDebugPanel? = null
    private val passportSession = BlinkPassportReadSession()

    /**
     * Registered in a field initializer, before the activity starts, which
     * registerForActivityResult requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), CameraCallbackHandler(this, 6))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to the default theme and the English texts.
        theme = IntentCompat.getParcelableExtra(intent, CaptureKt.EXTRA_THEME, BlinkTheme::class.java) ?: BlinkTheme()
        strings = IntentCompat.getParcelableExtra(intent, CaptureKt.EXTRA_STRINGS, BlinkStrings::class.java) ?: BlinkStrings()
        // An absent extra leaves null; an unknown name throws from valueOf.
        documentType = intent.getStringExtra(CaptureKt.EXTRA_DOC_TYPE)?.let(DocumentType::valueOf)
        documentSide = intent.getStringExtra(CaptureKt.EXTRA_DOC_SIDE)?.let(DocumentSide::valueOf)
        country = intent.getStringExtra(CaptureKt.EXTRA_DOC_COUNTRY)
        mrzMode = intent.getBooleanExtra(CaptureKt.EXTRA_MRZ_EXPECTED, false)
        verifyMrzOnStill = mrzMode
        nfcEnabled = intent.getBooleanExtra(CaptureKt.EXTRA_NFC_ENABLED, false)
        // Only the locale "ar" turns on right-to-left layout.
        rightToLeft = intent.getStringExtra(CaptureKt.EXTRA_LOCALE) == "ar"
        animations = intent.getBooleanExtra(CaptureKt.EXTRA_ANIMATIONS, true)
        transitionMs = intent.getIntExtra(CaptureKt.EXTRA_TRANSITION_MS, 200).toLong()
        shape = DocumentShape.forType(documentType?.name)
        // The auto-capture choice persists in "blink_kyc" under "auto_capture", and is on by
        // default.
        autoCapture = getSharedPreferences("blink_kyc", Context.MODE_PRIVATE).getBoolean("auto_capture", true)
        mrzScanner = MrzScanner(this)
        // FLAG_SECURE keeps the screen out of screenshots and recent-apps previews unless the
        // theme turns it off.
        if (!theme.disableSecureWindow) window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        // Back ends the capture as cancelled. The finishing flag keeps any later end from being
        // reported too.
        onBackPressedDispatcher.addCallback(this) {
            failAndFinish(BlinkError("BLINK_CAPTURE_CANCELLED", "Capture cancelled", 0))
        }
        // The intent extra wins over the theme's default.
        if (intent.getBooleanExtra(CaptureKt.EXTRA_SHOW_ONBOARDING, theme.showCaptureOnboarding)) {
            // One help page with the document art and three tips before the camera starts.
            val page = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(dp(32f), dp(32f), dp(32f), dp(32f))
                setBackgroundColor(theme.background)
                addView(
                    BlinkDocumentArtView(this@DocumentCaptureActivity, theme.background, theme.text, theme.accent, theme.accent, true),
                    LinearLayout.LayoutParams(MATCH_PARENT, dp(160f)),
                )
                addView(titleLabel(strings.documentHelpTitle, theme.text))
                addView(hintLabel(strings.documentHelpDescription, theme.text))
                listOf(
                    BlinkTipIcon.LIGHTING to strings.documentHelpTipLighting,
                    BlinkTipIcon.FLAT_SURFACE to strings.documentHelpTipFlat,
                    BlinkTipIcon.NO_GLARE to strings.documentHelpTipGlare,
                ).forEach { (icon, tip) ->
                    addView(LinearLayout(this@DocumentCaptureActivity).apply {
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(0, dp(12f), 0, 0)
                        addView(BlinkTipIconView(this@DocumentCaptureActivity, icon, theme.accent, false), dp(28f), dp(28f))
                        addView(hintLabel(tip, theme.text).apply { gravity = Gravity.START; setPadding(dp(12f), 0, 0, 0) })
                    })
                }
                addView(
                    accentButton(strings.continueButton, theme.buttonColor, theme.buttonTextColor, theme.buttonCornerRadiusDp)
                        .apply { setOnClickListener { buildLayout() } },
                    LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dp(32f) },
                )
            }
            showCaptureView(page)
        } else {
            buildLayout()
        }
    }

    /**
     * Later views draw on top. The review image therefore covers the preview and guide, and the
     * bars sit above it.
     */
    fun buildLayout() {
        val root = FrameLayout(this).apply {
            setBackgroundColor(theme.background)
            layoutDirection = if (rightToLeft) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        }
        previewView = PreviewView(this)
        root.addView(previewView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        overlay = DocumentGuideView(this, theme.accent, theme.scrimColor, theme.scrimOpacity).apply {
            setShape(shape)
            setBackSide(documentSide == DocumentSide.BACK)
        }
        root.addView(overlay, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        reviewImage = ImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.GONE
        }
        root.addView(reviewImage, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        val back = documentSide == DocumentSide.BACK
        root.addView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(24f), dp(40f), dp(24f), dp(24f))
            addView(titleLabel(if (back) strings.documentBackTitle else strings.documentTitle, theme.text))
        }, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.TOP))
        root.addView(
            BlinkTipIconView(this, BlinkTipIcon.BACK, theme.text, rightToLeft).apply { setOnClickListener(CaptureClickListener(this@DocumentCaptureActivity, 2)) },
            FrameLayout.LayoutParams(dp(44f), dp(44f), Gravity.TOP or Gravity.START).apply { topMargin = dp(32f); marginStart = dp(8f) },
        )
        toggleView = TextView(this).apply {
            setTextColor(theme.text)
            text = if (autoCapture) strings.autoCaptureOn else strings.autoCaptureOff
            setPadding(dp(12f), dp(8f), dp(12f), dp(8f))
            setOnClickListener(CaptureClickListener(this@DocumentCaptureActivity, 0))
        }
        root.addView(toggleView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END).apply { topMargin = dp(88f) })
        flashButton = ghostButton(strings.flashOff, theme.text).apply {
            visibility = View.GONE
            // The click flips the torch from its current state, and does nothing before a camera
            // is bound.
            setOnClickListener {
                val camera = boundCamera ?: return@setOnClickListener
                camera.cameraControl.enableTorch(camera.cameraInfo.torchState.value != TorchState.ON)
            }
        }
        root.addView(flashButton, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.START).apply { topMargin = dp(88f) })
        hintView = hintLabel(strings.documentHint, theme.text)
        root.addView(hintView, instructionLayoutParams(theme.instructionPosition))
        bottomBar = FrameLayout(this).apply { setPadding(dp(24f), dp(16f), dp(24f), dp(32f)) }
        root.addView(bottomBar, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM))
        showCaptureView(root)
        // The shutter starts disabled; the first passing verdict enables it.
        showShutter()

        // With permission already granted the camera starts at once; otherwise it starts from the
        // permission result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCapture()
        } else permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    private fun showShutter() {
        // This drops whatever the bar held, such as review buttons, and puts in a fresh shutter.
        bottomBar.removeAllViews()
        shutterButton = ShutterButton(this, theme.text, theme.accent).apply {
            contentDescription = strings.captureButton
            isEnabled = false
            setOnClickListener(CaptureClickListener(this@DocumentCaptureActivity, 1))
        }
        bottomBar.addView(shutterButton, FrameLayout.LayoutParams(dp(72f), dp(72f), Gravity.CENTER))
    }

    fun startCapture() {
        lifecycleScope.launch { CameraSetupJob(this@DocumentCaptureActivity, 1).invoke(this) }
    }

    /** Runs on the analysis thread: one verdict per frame, and the MRZ read while one is wanted. */
    fun analyze(image: ImageProxy) {
        // Frames arriving during a shot or review, while paused, or while finishing are closed
        // unread. An unclosed frame would hold back the next one.
        val frame = if (capturing || shooting || !resumed || finishing) null else DocumentQuality.readFrame(image)
        if (frame == null) {
            image.close()
            return
        }
        val now = SystemClock.elapsedRealtime()
        val verdict = DocumentQuality.assess(frame, shape)
        // One MRZ read runs at a time; frames meanwhile update the guide alone.
        if (mrzMode && mrz == null && mrzReading.compareAndSet(false, true)) {
            // A rotation of 90 or 270 swaps the sides. A 1280×720 buffer at 90° normalises x by
            // 720 and y by 1280.
            val upright = image.imageInfo.rotationDegrees % 180 == 0
            val width = (if (upright) image.width else image.height).toFloat()
            val height = (if (upright) image.height else image.width).toFloat()
            // This branch hands the image to the scanner and does not close it here.
            mrzScanner.analyze(image) { result ->
                mrzReading.set(false)
                val bounds = result.bounds?.let { RectF(it.left / width, it.top / height, it.right / width, it.bottom / height) }
                onFrameVerdict(verdict, frame.w, frame.h, result, now, bounds)
            }
        } else {
            image.close()
            runOnUiThread(DocumentFrameRunnable(this, verdict, frame, now, if (mrzMode) 1 else 0))
        }
    }

    /** A frame's verdict with, in MRZ mode, the MRZ read from it (bounds normalised to the frame). */
    fun onFrameVerdict(verdict: FrameVerdict, w: Int, h: Int, result: MrzScanner.Result?, now: Long, mrzBounds: RectF?) {
        // Verdicts come from another thread and may arrive after a shot starts or the screen
        // pauses; those are dropped.
        if (capturing || shooting || !resumed) return
        currentDetection = verdict.document
        val record = result?.record
        if (record != null && mrz == null) {
            // The gate decides when a read has held steady. Only its non-null answer locks the
            // document, and only once.
            mrzGate.observe(toPassportMrz(record), record.checks.fullyValid, now)?.let {
                mrz = it
                mrzRecord = record
                documentLocked = true
            }
        }
        if (result != null) {
            // A result without bounds passes null and clears the drawn box.
            overlay.setMrzBounds(mrzBounds?.let { n ->
                val r = overlay.fitContentRect()
                // Normalised bounds map into the guide's content rect. Left 0.1 on a rect at 100
                // with width 800 gives 180.
                RectF(r.left + n.left * r.width, r.top + n.top * r.height, r.left + n.right * r.width, r.top + n.bottom * r.height)
            })
        }
        updateGuide(verdict, w, h, now)
        if (autoCapture) updateAutoCapture(now)
    }

    fun updateGuide(verdict: FrameVerdict, w: Int, h: Int, now: Long) {
        val previous = lastVerdict?.document?.corners
        lastVerdict = verdict
        overlay.onDetection(verdict.document, w, h)
        overlay.setPassing(verdict.ok)
        // Steady needs a passing frame whose corners stay close to the previous frame's.
        val steady = verdict.ok && CaptureShutter.INSTANCE.steady(previous, verdict.document?.corners)
        // Any unsteady frame resets the count.
        stableFrames = if (steady) stableFrames + 1 else 0
        stableSinceMs = if (CaptureShutter.INSTANCE.stable(stableFrames)) (if (stableSinceMs == 0L) now else stableSinceMs) else 0L
        // Tracks how long blur has lasted, which feeds the clean-lens hint.
        blurStartMs = if (verdict.code == FrameCode.IMAGE_BLURRED) (if (blurStartMs == 0L) now else blurStartMs) else 0L
        shutterButton?.isEnabled = verdict.ok
        hintView.text = hintText()
    }

    fun updateAutoCapture(now: Long) {
        // In MRZ mode a passing frame is not enough; the MRZ must be locked too.
        val canShoot = lastVerdict?.ok == true && (!mrzMode || documentLocked)
        val tick = CaptureShutter.INSTANCE.autoTick(
            stableSinceMs > 0L, canShoot, stableSinceMs, now, maxOf(lastAutoMs, lastToggleAt), captureInProgress,
        )
        shutterButton?.setProgress(tick.progress)
        if (tick.fire) {
            // Stamped before capture(), so the next tick already counts from this shot.
            lastAutoMs = now
            capture()
        }
    }

    fun hintText(): String {
        // Before any verdict, the hint for the side being scanned.
        val verdict = lastVerdict ?: return if (documentSide == DocumentSide.BACK) strings.documentBackHint else strings.documentHint
        return when (verdict.code) {
            // A null code means the frame passed.
            null -> when {
                mrzMode && !documentLocked -> strings.documentHintMrz
                mrzMode -> if (autoCapture) strings.documentReadReady else strings.documentReadReadyManual
                else -> if (autoCapture) strings.documentHintHold else strings.documentHintManual
            }
            FrameCode.IMAGE_GLARE -> strings.documentHintGlare
            FrameCode.IMAGE_TOO_DARK -> strings.documentHintDark
            FrameCode.IMAGE_TOO_BRIGHT -> strings.documentHintBright
            // A blur that lasts past three seconds is more likely a smudged lens than a shaky hand.
            FrameCode.IMAGE_BLURRED -> if (blurStartMs > 0L && SystemClock.elapsedRealtime() - blurStartMs > 3000L) strings.documentHintCleanLens else strings.documentHintBlurry
            FrameCode.FRAME_CROPPED -> strings.documentHintCropped
            FrameCode.FRAME_TOO_CLOSE -> strings.documentHintTooClose
            FrameCode.FRAME_TILTED -> strings.documentHintTilted
            FrameCode.FRAME_OFF_CENTRE -> strings.documentHintOffCentre
            FrameCode.FRAME_WRONG_SHAPE -> strings.documentHintWrongShape
            // Too small and too far share the move-closer hint.
            FrameCode.IMAGE_TOO_SMALL, FrameCode.FRAME_TOO_FAR -> strings.documentHintFar
            FrameCode.FRAME_NO_DOCUMENT -> if (documentSide == DocumentSide.BACK) strings.documentBackHint else strings.documentHint
        }
    }

    /** Takes the still; one capture runs at a time. */
    fun capture() {
        // No shot is possible before the camera is bound.
        val stillCapture = imageCapture ?: return
        if (finishing || !busy.compareAndSet(false, true)) return
        captureInProgress = true
        shooting = true
        // Analysis stops before the shot, so late frames can't move the guide or fire again.
        stopAnalysis()
        hintView.text = strings.documentChecking
        analysisJob = lifecycleScope.launch {
            try {
                captureDocument(this@DocumentCaptureActivity, mrzRecord, stillCapture)
            } finally {
                shooting = false
                busy.set(false)
            }
        }
    }

    fun stopAnalysis() {
        capturing = true
        // captureInProgress is left as it is here; only resume or reset clear it.
        shutterButton?.setProgress(0f)
    }

    fun resumeAnalysis() {
        capturing = false
        captureInProgress = false
        // Steadiness restarts, so auto-capture needs a fresh steady run after a retake.
        stableFrames = 0
        stableSinceMs = 0L
        showShutter()
    }

    fun clearDetection() {
        overlay.clearDetection()
        currentDetection = null
        lastVerdict = null
        stableFrames = 0
        stableSinceMs = 0L
    }

    fun resetReview() {
        reviewImage.setImageBitmap(null)
        captureBytes = null
        reviewBytes = null
        captureInProgress = false
    }

    /** Decodes the still and builds its verdict, crop and upload; null when it can't be decoded. */
    fun produceArtifacts(jpeg: ByteArray): CaptureArtifacts? {
        // A still that can't be decoded gives null before any crop is tried.
        val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size) ?: return null
        return try {
            DocumentCrop.artifacts(jpeg, bitmap, shape)
        } catch (e: Exception) {
            Log.w(LOG_TAG, "Capture artifacts failed", e)
            null
        }
    }

    fun measureCapture(jpeg: ByteArray) {
        // inJustDecodeBounds reads only the header sizes, without allocating pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, bounds)
        // The size uses integer kilobytes: 150,000 bytes logs as 146KB.
        Log.i(LOG_TAG, "Captured ${bounds.outWidth}x${bounds.outHeight}, ${jpeg.size / 1024}KB")
    }

    /** Judges the still against the selected document and shows the review that fits. */
    fun judgeCapture(jpeg: ByteArray, verdict: FrameVerdict, record: MrzRecord?) {
        // An MRZ read from the still fills `mrz` only if the live read didn't.
        if (record != null && mrz == null) mrz = toPassportMrz(record)
        when (DocumentGate.INSTANCE.judge(documentType, documentSide, country, verdict, record, record != null)) {
            DocumentCheck.RETAKE -> review(jpeg, strings.documentRetakeMessage, button(strings.retakePhoto, CaptureClickListener(this, 3)))
            DocumentCheck.SELECTION_MISMATCH -> review(
                jpeg, strings.documentSelectionMismatch,
                button(strings.retakePhoto, CaptureClickListener(this, 7)),
                button(strings.changeSelection, CaptureClickListener(this, 4)),
            )
            DocumentCheck.UNAVAILABLE, DocumentCheck.TEXT_UNCONFIRMED -> review(
                jpeg, strings.documentTextUnconfirmed + "\n" + strings.captureAnywayNote,
                button(strings.retake, CaptureClickListener(this, 7)),
                button(strings.captureAnyway) { deliverResult(listOf(pendingResult ?: jpeg)) },
            )
            else -> showPhotoReview(jpeg)
        }
    }

    fun showPhotoReview(jpeg: ByteArray) {
        review(
            jpeg, strings.documentPhotoReview,
            button(strings.retake, CaptureClickListener(this, 7)),
            button(strings.use, PassportNfcClickListener(this, reviewBytes ?: jpeg, 2)),
        )
    }

    private fun button(text: String, listener: View.OnClickListener) =
        accentButton(text, theme.buttonColor, theme.buttonTextColor, theme.buttonCornerRadiusDp).apply { setOnClickListener(listener) }

    private fun review(jpeg: ByteArray, message: String, vararg buttons: Button) {
        captured = true
        capturedData = jpeg
        capturedImage = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        // The review bytes are preferred over the raw still.
        pendingResult = reviewBytes ?: jpeg
        reviewImage.setImageBitmap(capturedImage)
        reviewImage.visibility = View.VISIBLE
        // The photo fades in over the transition time unless animations are off.
        if (animations) {
            reviewImage.alpha = 0f
            reviewImage.animate().alpha(1f).setDuration(transitionMs)
        }
        overlay.visibility = View.GONE
        toggleView.visibility = View.GONE
        flashButton.visibility = View.GONE
        hintView.text = message
        bottomBar.removeAllViews()
        // With the shutter gone, updateGuide and the auto-capture tick touch no button during
        // review.
        shutterButton = null
        bottomBar.addView(buttonRow(*buttons), FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }

    /** The still could not be taken: back to the preview. */
    fun retryMrzCapture() {
        captured = false
        resetReview()
        resumeAnalysis()
        hintView.text = hintText()
    }

    /** No MRZ could be read from the still: back to the preview with a hint. */
    fun retakeCaptureUnreadable() {
        retryMrzCapture()
        // Set after retryMrzCapture(), which would otherwise leave the usual hint.
        hintView.text = strings.passportMrzFailed
    }

    fun deliverResult(media: List<ByteArray>) {
        if (finishing) return
        // deliverResult, failAndFinish and onDestroy share `finishing`. The first to end reports,
        // and later calls do nothing.
        finishing = true
        // The chip and the MRZ lines go back as null when they were not read.
        finishCaptureResult(media, chip, mrz?.lines, crop = captureBytes)
    }

    fun failAndFinish(error: BlinkError) {
        if (finishing) return
        finishing = true
        finishCaptureError(error)
    }

    fun getNfcAdapter(): NfcAdapter? = NfcAdapter.getDefaultAdapter(this)

    fun nfcStatusText(): String {
        val adapter = getNfcAdapter() ?: return strings.nfcUnavailable
        // An adapter that is present but off asks the user to turn NFC on.
        return if (adapter.isEnabled) strings.nfcWaiting else strings.nfcDisabled
    }

    fun chipText(chip: BlinkPassportChip): String =
        "CHIP DATA\nName:            ${chip.secondaryIdentifier} ${chip.primaryIdentifier}\n" +
            "Document number: ${chip.documentNumber}\nDate of birth:   ${chip.dateOfBirth}\n" +
            "Date of expiry:  ${chip.dateOfExpiry}\nNationality:     ${chip.nationality}"

    /** Reads the chip with the MRZ key; the stages show in the status line. */
    suspend fun readChipOnce(tag: Tag, mrz: PassportMrz): BlinkPassportChip =
        passportSession.read(tag, BlinkPassportKey(mrz.documentNumber, mrz.dateOfBirth, mrz.dateOfExpiry)) {
            // runOnUiThread runs at once on the UI thread and posts otherwise, so the views are
            // touched only there.
            runOnUiThread(PipelineTask(this, 22, it))
        }

    /** Arms reader mode (re-arming drops the earlier registration first). */
    fun armNfcReader(rearm: Boolean) {
        val adapter = getNfcAdapter() ?: return
        if (rearm) adapter.disableReaderMode(this)
        adapter.enableReaderMode(
            this, NfcTagCallback(this),
            NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null,
        )
    }

    fun disarmNfcDiscovery() {
        getNfcAdapter()?.disableReaderMode(this)
    }

    fun rearmNfcDiscovery() {
        // Cleared first; reader mode is re-armed only while resumed and NFC is on.
        nfcRearming.set(false)
        if (resumed && getNfcAdapter()?.isEnabled == true) armNfcReader(true)
    }

    /** Arms reader mode for the NFC stage and keeps it armed until a chip is read. */
    fun startNfcReader() {
        // Reader mode can only be enabled while the activity is in the foreground, hence the
        // resumed check.
        if (resumed && getNfcAdapter()?.isEnabled == true) armNfcReader(false)
        lifecycleScope.launch { CameraSetupJob(this@DocumentCaptureActivity, 0).invoke(this) }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        // Cleared before super.onPause(), so frames and verdicts arriving during the pause are
        // dropped.
        resumed = false
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        executor.shutdown()
        mrzScanner.close()
        // A destroy the activity didn't start reports a cancellation. A configuration change
        // doesn't, since a new instance follows.
        if (!finishing && !isChangingConfigurations) {
            finishing = true
            finishCaptureError(BlinkError("BLINK_CAPTURE_CANCELLED", "Capture cancelled", 0))
        }
    }

    companion object {
        private const val LOG_TAG = "BlinkDocumentCapture"
    }
}
