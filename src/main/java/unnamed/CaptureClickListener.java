/*
 * Dispatches clicks from the capture screens' buttons to actions on their host activity, with the
 * action chosen by the integer kind fixed at construction. Kinds 0 through 7 cast the host to
 * DocumentCaptureActivity. They read or reset its capture state fields (captured, capturedImage,
 * capturedData, pendingResult, finishing) and then call its capture, analysis or review methods.
 * Any other kind casts the host to LivenessActivity and fails it with a cancellation error. If the
 * kind does not match the host's class, the cast throws ClassCastException when the button is
 * clicked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;

import com.lanredor.kyc.BlinkError;
import com.lanredor.kyc.BlinkStrings;
import com.lanredor.kyc.CaptureActivityResultKt;
import com.lanredor.kyc.ui.DocumentCaptureActivity;
import com.lanredor.kyc.ui.DocumentGuideView;
import com.lanredor.kyc.ui.LivenessActivity;
import com.lanredor.kyc.ui.ShutterButton;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public final class CaptureClickListener implements View.OnClickListener {
    // Selects which button this listener handles.
    public final int kind;

    /**
     * The activity that each click acts on; its runtime class must match what the kind casts it
     * to.
     */
    public final ComponentActivity host;

    public CaptureClickListener(ComponentActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    DocumentCaptureActivity activity = (DocumentCaptureActivity) host;
                    activity.autoCapture = !activity.autoCapture;
                    // Saves the new mode under "auto_capture" in the "blink_kyc" preferences so it
                    // is read back on later screens; apply() writes asynchronously.
                    activity.getSharedPreferences("blink_kyc", Context.MODE_PRIVATE).edit().putBoolean("auto_capture", activity.autoCapture).apply();
                    TextView toggleView = activity.toggleView;
                    BlinkStrings strings = activity.strings;
                    String toggleText;
                    if (activity.autoCapture) {
                        toggleText = strings.getAutoCaptureOn();
                    } else {
                        toggleText = strings.getAutoCaptureOff();
                    }
                    toggleView.setText(toggleText);
                    ShutterButton shutterButton = activity.shutterButton;
                    // The shutter button may be null; when present, its progress is reset to 0 so
                    // progress from the previous mode is not shown.
                    if (shutterButton != null) {
                        shutterButton.setProgress(0.0F);
                    }
                    // Records the toggle time on the monotonic elapsedRealtime clock, which
                    // wall-clock changes do not affect.
                    activity.lastToggleAt = SystemClock.elapsedRealtime();
                    TextView hintView = activity.hintView;
                    hintView.setText(activity.hintText());
                    return;
                }
            case 1:
                {
                    DocumentCaptureActivity activity = (DocumentCaptureActivity) host;
                    activity.capture();
                    return;
                }
            case 2:
                {
                    ComponentActivity activity = (DocumentCaptureActivity) host;
                    // Goes through the back dispatcher so that any registered back callbacks run
                    // instead of the activity simply finishing.
                    activity.getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
            case 3:
                {
                    DocumentCaptureActivity activity = (DocumentCaptureActivity) host;
                    // Drops the previous result before capturing again, so capture() starts with
                    // no stored image or data.
                    activity.captured = false;
                    activity.capturedImage = null;
                    activity.capturedData = null;
                    activity.capture();
                    return;
                }
            case 4:
                {
                    DocumentCaptureActivity activity = (DocumentCaptureActivity) host;
                    BlinkError error = new BlinkError("DOCUMENT_SELECTION_MISMATCH",
                            "Please change the selected country or document type, or capture the selected document.", 0);
                    // The finishing flag lets the error result be sent at most once, even when the
                    // button is tapped repeatedly.
                    if (!activity.finishing) {
                        activity.finishing = true;
                        CaptureActivityResultKt.finishCaptureError(activity, error);
                    }
                    return;
                }
            case 5:
                {
                    DocumentCaptureActivity activity = (DocumentCaptureActivity) host;
                    // The click is ignored while the atomic busy flag is set.
                    if (!activity.busy.get()) {
                        activity.stopAnalysis();
                        activity.captureInProgress = false;
                        if (!activity.finishing && !activity.isDestroyed()) {
                            activity.stopAnalysis();
                            // Cancels the running analysis coroutine with no cause, then clears
                            // the in-flight frame, the detection, the overlay's MRZ box and every
                            // captured or pending result so that capture() starts from an empty
                            // state.
                            Job job = activity.analysisJob;
                            if (job != null) {
                                job.cancel((CancellationException) null);
                            }
                            activity.currentFrame = null;
                            activity.currentDetection = null;
                            DocumentGuideView overlay = activity.overlay;
                            if (overlay != null) {
                                overlay.setMrzBounds(null);
                            }
                            activity.clearDetection();
                            activity.captureInProgress = false;
                            activity.captured = false;
                            activity.documentLocked = false;
                            activity.capturedImage = null;
                            activity.capturedData = null;
                            activity.resetReview();
                            activity.pendingResult = null;
                            activity.capture();
                        }
                    }
                    return;
                }
            case 6:
                {
                    Context context = (DocumentCaptureActivity) host;
                    // Opens the system NFC settings screen by its intent action; launching from
                    // the activity context keeps it in the same task.
                    context.startActivity(new Intent("android.settings.NFC_SETTINGS"));
                    return;
                }
            case 7:
                {
                    DocumentCaptureActivity activity = (DocumentCaptureActivity) host;
                    // Leaves review mode: clears the detection and the stored result, hides the
                    // review image, and shows the live overlay and the toggle again.
                    DocumentGuideView guide = activity.overlay;
                    if (guide != null) {
                        guide.setMrzBounds(null);
                    }
                    activity.clearDetection();
                    activity.pendingResult = null;
                    activity.capturedImage = null;
                    activity.capturedData = null;
                    activity.captured = false;
                    activity.resetReview();
                    activity.reviewImage.setVisibility(View.GONE);
                    activity.overlay.setVisibility(View.VISIBLE);
                    activity.toggleView.setVisibility(View.VISIBLE);
                    View flashButton = activity.flashButton;
                    // The flash button is only shown when the camera has a flash unit.
                    int flashVisibility = View.VISIBLE;
                    Camera camera = activity.boundCamera;
                    CameraInfo cameraInfo;
                    // The flash button is hidden when no camera is bound, when the camera's info
                    // is null, or when the camera reports no flash unit.
                    if (camera == null || (cameraInfo = camera.getCameraInfo()) == null || !cameraInfo.hasFlashUnit()) {
                        flashVisibility = View.GONE;
                    }
                    flashButton.setVisibility(flashVisibility);
                    TextView hintView = activity.hintView;
                    hintView.setText(activity.hintText());
                    // Frame analysis restarts only after the live views are visible again.
                    activity.resumeAnalysis();
                    return;
                }
            default:
                {
                    // Every kind other than 0 to 7 is treated as the liveness screen's cancel
                    // button.
                    LivenessActivity activity = (LivenessActivity) host;
                    activity.failAndFinish(new BlinkError("BLINK_CAPTURE_CANCELLED", "Capture cancelled", 0));
                    return;
                }
        }
    }
}
