/*
 * Handles clicks in the document capture flow, with step choosing the branch. Step 0 leaves
 * capture mode, rebuilds the layout and passes the captured bytes to showPhotoReview. Step 1 hands
 * the bytes back as a one-item result list. Any other step builds the NFC passport screen when MRZ
 * mode, NFC and a parsed MRZ are all present, and otherwise delivers the bytes as step 1 does. All
 * state lives on the shared DocumentCaptureActivity: the NFC branch stores the views it builds
 * there, releases the camera and calls startNfcReader last. The screen's continue button is itself
 * a step 1 instance over the same bytes, so confirming there also ends in deliverResult.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.nfc.NfcAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanredor.kyc.BlinkStrings;
import com.lanredor.kyc.BlinkTheme;
import com.lanredor.kyc.ui.BlinkViewsKt;
import com.lanredor.kyc.ui.CameraSupportKt;
import com.lanredor.kyc.ui.DocumentCaptureActivity;
import com.lanredor.kyc.ui.NfcDebugLog;
import com.lanredor.kyc.ui.NfcDebugPanel;
import com.lanredor.kyc.ui.NfcDebugPanelKt;
import com.lanredor.kyc.ui.PassportMrz;
import androidx.camera.core.Camera;
import androidx.camera.lifecycle.ProcessCameraProvider;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class PassportNfcClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 and 1 have their own cases, and every other value, such as 2,
     * falls to the default NFC branch.
     */
    public final int step;
    public final DocumentCaptureActivity activity;
    /**
     * Captured image bytes, passed on unchanged to showPhotoReview or deliverResult; the NFC
     * branch also gives this same array to the continue button's listener.
     */
    public final byte[] data;

    public PassportNfcClickListener(DocumentCaptureActivity captureActivity, byte[] bytes, int step) {
        this.step = step;
        this.activity = captureActivity;
        this.data = bytes;
    }

    @Override
    public final void onClick(View view) {
        switch (step) {
            case 0: {
                // The capture flag is cleared and the layout rebuilt before showPhotoReview is
                // called with the bytes.
                activity.capturing = false;
                activity.buildLayout();
                activity.showPhotoReview(data);
                return;
            }
            case 1: {
                // Collections.singletonList wraps the array reference in an immutable one-element
                // list; the bytes themselves are not copied.
                activity.deliverResult(Collections.singletonList(data));
                return;
            }
            default: {
                // Read once into a local, so the MRZ shown and stored as mrzCandidate below is
                // this value even if activity.mrz changes later.
                final PassportMrz mrz = activity.mrz;
                // If any condition is missing, NFC is skipped entirely. For example, mrzMode true
                // with nfcEnabled false delivers the bytes at once, the same result a step 1 click
                // gives.
                if (!activity.mrzMode || !activity.nfcEnabled || mrz == null) {
                    activity.deliverResult(Collections.singletonList(data));
                    return;
                }
                // Clears any earlier chip result and marks the reader ready before any view is
                // built, so this screen starts from a fresh read state.
                activity.chip = null;
                activity.mrzCandidate = mrz;
                activity.nfcReady = true;
                final LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                layout.setPadding(
                        BlinkViewsKt.dp(activity, 28.0f),
                        BlinkViewsKt.dp(activity, 34.0f),
                        BlinkViewsKt.dp(activity, 28.0f),
                        BlinkViewsKt.dp(activity, 28.0f));
                BlinkTheme backgroundTheme = activity.theme;
                if (backgroundTheme == null) {
                    // theme is a Kotlin lateinit-style property; this helper always throws
                    // UninitializedPropertyAccessException, so the throw null below never runs,
                    // and the same check repeats before every later theme or strings read.
                    Intrinsics.throwUninitializedPropertyAccessException("theme");
                    throw null;
                }
                layout.setBackgroundColor(backgroundTheme.getBackground());

                BlinkStrings strings = activity.strings;
                if (strings == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("strings");
                    throw null;
                }
                String nfcTitle = strings.getNfcTitle();
                BlinkTheme titleTheme = activity.theme;
                if (titleTheme == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("theme");
                    throw null;
                }
                layout.addView(BlinkViewsKt.titleLabel(activity, nfcTitle, titleTheme.getText()));

                ProgressBar nfcProgress = new ProgressBar(activity);
                nfcProgress.setIndeterminate(true);
                BlinkTheme progressTheme = activity.theme;
                if (progressTheme == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("theme");
                    throw null;
                }
                nfcProgress.setIndeterminateTintList(ColorStateList.valueOf(progressTheme.getAccent()));
                NfcAdapter nfcAdapter = activity.getNfcAdapter();
                // The spinner shows only when an adapter exists and is enabled; GONE, unlike
                // INVISIBLE, also removes its 72dp slot from the column.
                nfcProgress.setVisibility((nfcAdapter != null && nfcAdapter.isEnabled()) ? View.VISIBLE : View.GONE);
                BlinkStrings waitingStrings = activity.strings;
                if (waitingStrings == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("strings");
                    throw null;
                }
                // The waiting text is set as the content description, so screen readers announce
                // what the spinner stands for.
                nfcProgress.setContentDescription(waitingStrings.getNfcWaiting());

                LinearLayout.LayoutParams nfcLoaderParams = new LinearLayout.LayoutParams(
                        BlinkViewsKt.dp(activity, 72.0f), BlinkViewsKt.dp(activity, 72.0f));
                nfcLoaderParams.topMargin = BlinkViewsKt.dp(activity, 32.0f);
                layout.addView(nfcProgress, nfcLoaderParams);
                // Kept on the activity, like nfcStatusView, nfcTitleView and nfcButton below, so
                // these views stay reachable after onClick returns.
                activity.nfcRow = nfcProgress;

                BlinkStrings helpStrings = activity.strings;
                if (helpStrings == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("strings");
                    throw null;
                }
                String nfcHelp = helpStrings.getNfcHelp();
                BlinkTheme helpTheme = activity.theme;
                if (helpTheme == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("theme");
                    throw null;
                }
                TextView hintView = BlinkViewsKt.hintLabel(activity, nfcHelp, helpTheme.getText());
                LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                hintParams.topMargin = BlinkViewsKt.dp(activity, 28.0f);
                layout.addView(hintView, hintParams);

                String nfcStatusText = activity.nfcStatusText();
                BlinkTheme statusTheme = activity.theme;
                if (statusTheme == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("theme");
                    throw null;
                }
                TextView statusView = BlinkViewsKt.hintLabel(activity, nfcStatusText, statusTheme.getText());
                LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                statusParams.topMargin = BlinkViewsKt.dp(activity, 16.0f);
                layout.addView(statusView, statusParams);
                activity.nfcStatusView = statusView;

                TextView mrzPanel = new TextView(activity);
                BlinkTheme mrzTheme = activity.theme;
                if (mrzTheme == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("theme");
                    throw null;
                }
                mrzPanel.setTextColor(mrzTheme.getText());
                mrzPanel.setTextSize(14.0f);
                mrzPanel.setTypeface(Typeface.MONOSPACE);
                mrzPanel.setPadding(
                        BlinkViewsKt.dp(activity, 14.0f),
                        BlinkViewsKt.dp(activity, 14.0f),
                        BlinkViewsKt.dp(activity, 14.0f),
                        BlinkViewsKt.dp(activity, 14.0f));
                // The panel text is the raw MRZ lines, a blank line, an MRZ DATA heading and three
                // labelled rows. Each label is padded to 17 characters, so in the monospace
                // typeface the values line up in one column; for example, Date of birth: is
                // followed by three spaces.
                String mrzLines = mrz.getLines();
                String documentNumber = "Document number: " + mrz.getDocumentNumber();
                String dob = "Date of birth:   " + mrz.getDateOfBirth();
                String expiry = "Date of expiry:  " + mrz.getDateOfExpiry();
                mrzPanel.setText(mrzLines + "\n\nMRZ DATA\n" + documentNumber + "\n" + dob + "\n" + expiry);

                LinearLayout.LayoutParams mrzParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mrzParams.topMargin = BlinkViewsKt.dp(activity, 12.0f);
                layout.addView(mrzPanel, mrzParams);
                // The MRZ panel, not the title label, is what gets stored in nfcTitleView.
                activity.nfcTitleView = mrzPanel;

                BlinkStrings continueStrings = activity.strings;
                if (continueStrings == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("strings");
                    throw null;
                }
                String nfcContinue = continueStrings.getNfcContinue();
                BlinkTheme buttonTheme = activity.theme;
                if (buttonTheme == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("theme");
                    throw null;
                }
                int buttonColor = buttonTheme.getButtonColor();
                BlinkTheme buttonTextTheme = activity.theme;
                if (buttonTextTheme == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("theme");
                    throw null;
                }
                int buttonTextColor = buttonTextTheme.getButtonTextColor();
                BlinkTheme cornerTheme = activity.theme;
                if (cornerTheme == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("theme");
                    throw null;
                }
                Button continueButton = BlinkViewsKt.accentButton(activity, nfcContinue, buttonColor, buttonTextColor,
                        cornerTheme.getButtonCornerRadiusDp());
                // The continue button starts disabled and dimmed to 45% opacity; nothing in this
                // method enables it.
                continueButton.setEnabled(false);
                continueButton.setAlpha(0.45f);
                // A new step 1 listener over the same data, so pressing continue ends in
                // deliverResult with the captured bytes.
                continueButton.setOnClickListener(new PassportNfcClickListener(activity, data, 1));

                LinearLayout.LayoutParams continueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                continueParams.topMargin = BlinkViewsKt.dp(activity, 20.0f);
                layout.addView(continueButton, continueParams);
                activity.nfcButton = continueButton;

                BlinkStrings retakeStrings = activity.strings;
                if (retakeStrings == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("strings");
                    throw null;
                }
                String nfcRetake = retakeStrings.getNfcRetake();
                BlinkTheme retakeTheme = activity.theme;
                if (retakeTheme == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("theme");
                    throw null;
                }
                View retakeButton = BlinkViewsKt.ghostButton(activity, nfcRetake, retakeTheme.getText());
                retakeButton.setOnClickListener(new CaptureClickListener(activity, 5));

                LinearLayout.LayoutParams retakeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                retakeParams.topMargin = BlinkViewsKt.dp(activity, 10.0f);
                layout.addView(retakeButton, retakeParams);

                BlinkTheme panelTheme = activity.theme;
                if (panelTheme == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("theme");
                    throw null;
                }
                // The log is attached to the activity before the panel is added; the panel's
                // callback does nothing and returns Unit.
                NfcDebugLog.INSTANCE.attachTo(activity);
                activity.nfcDebugPanel = NfcDebugPanelKt.addNfcDebugPanel(activity, layout, panelTheme, () -> Unit.INSTANCE);

                NfcDebugLog nfcDebugLog = NfcDebugLog.INSTANCE;
                nfcDebugLog.begin();
                StringBuilder screenLog = new StringBuilder("screen: waiting for a passport; NFC ");
                String status;
                // There are three outcomes. No adapter gives unsupported on this device, an
                // adapter that is off gives turned off, and an enabled one gives ready, so the
                // logged line reads, for example, screen: waiting for a passport; NFC ready.
                if (activity.getNfcAdapter() == null) {
                    status = "unsupported on this device";
                } else {
                    NfcAdapter adapter = activity.getNfcAdapter();
                    status = adapter != null && adapter.isEnabled() ? "ready" : "turned off";
                }
                screenLog.append(status);
                nfcDebugLog.i(screenLog.toString());

                // Log changes reach the panel through one posted refresh at a time.
                nfcDebugLog.observe(() -> {
                    NfcDebugPanel panel = activity.nfcDebugPanel;
                    // refreshScheduled is checked first and set before posting, so while it stays
                    // true further log changes post nothing; with no panel attached, nothing is
                    // posted at all.
                    if (panel != null && !activity.refreshScheduled) {
                        activity.refreshScheduled = true;
                        activity.runOnUiThread(new PipelineTask(activity, 21, panel));
                    }
                    return Unit.INSTANCE;
                });

                // The column is wrapped in a ScrollView so the tall NFC screen can scroll on short
                // displays, and then it replaces the capture view.
                ScrollView nfcScroller = new ScrollView(activity);
                nfcScroller.addView(layout);
                CameraSupportKt.showCaptureView(activity, nfcScroller);
                try {
                    Camera camera = activity.boundCamera;
                    // The camera provider is fetched only if a camera is bound. get() waits on the
                    // provider future, and any failure here is swallowed so the NFC screen still
                    // goes ahead.
                    ProcessCameraProvider provider = camera != null ? ProcessCameraProvider.getInstance(activity).get() : null;
                    if (provider != null) {
                        provider.unbindAll();
                    }
                } catch (Throwable ignored) {
                    // Ignore
                }
                // Camera references are cleared whether or not unbinding succeeded.
                activity.boundCamera = null;
                activity.imageCapture = null;
                // The reader starts last, after the screen, the stored views, the debug log and
                // its observer are in place and the camera is released.
                activity.startNfcReader();
                return;
            }
        }
    }
}
