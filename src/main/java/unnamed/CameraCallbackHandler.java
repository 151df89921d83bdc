/*
 * Routes several callback kinds through one class, with the variant number choosing what each
 * callback does. On success, variant 9 passes the value to a stored function. On failure, variant
 * 10 sets a shared ObjectRef to the NONE face signal. A camera-permission result starts capture or
 * camera setup when granted. When it is denied, the code builds a camera-denied error from the
 * activity's strings and finishes the activity with it, unless that activity is already finishing.
 * The delegate is cast on every call, so a variant paired with the wrong delegate type fails with
 * ClassCastException.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lanredor.kyc.BlinkError;
import com.lanredor.kyc.BlinkStrings;
import com.lanredor.kyc.CaptureActivityResultKt;
import com.lanredor.kyc.ui.DocumentCaptureActivity;
import com.lanredor.kyc.ui.FaceSignal;
import com.lanredor.kyc.ui.LivenessActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class CameraCallbackHandler implements OnSuccessListener, OnFailureListener, ActivityResultCallback<Boolean> {
    /**
     * Depending on the variant, this is a function, a ref holder or an activity.
     */
    public final Object delegate;
    public final int variant;

    public CameraCallbackHandler(Object delegate, int variant) {
        this.variant = variant;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(Object value) {
        // Only variant 9 acts here; any other variant ignores the success value.
        switch (variant) {
            case 9: {
                ((Function1) delegate).invoke(value);
                return;
            }
        }
    }

    @Override
    public void onFailure(Exception exception) {
        // Every variant except 10 ignores the failure.
        switch (variant) {
            case 10: {
                Ref.ObjectRef holder = (Ref.ObjectRef) delegate;
                // After a failed task the shared ref holds the NONE signal.
                holder.element = FaceSignal.Companion.getNONE();
                return;
            }
        }
    }

    @Override
    public void onActivityResult(Boolean result) {
        // Variant 6 serves document capture.
        switch (variant) {
            case 6: {
                DocumentCaptureActivity activity = (DocumentCaptureActivity) delegate;
                // Unboxing a null Boolean here would throw NullPointerException.
                boolean granted = result;
                if (granted) {
                    activity.startCapture();
                } else {
                    BlinkStrings strings = activity.strings;
                    String cameraDenied = strings.getCameraDenied();
                    BlinkError error = new BlinkError("BLINK_CAMERA_DENIED", cameraDenied, 0);
                    // The finishing flag makes the denial error go out at most once, even if this
                    // callback fires again.
                    if (!activity.finishing) {
                        activity.finishing = true;
                        CaptureActivityResultKt.finishCaptureError(activity, error);
                    }
                }
                return;
            }
            // Any variant other than 6 treats delegate as the liveness activity.
            default: {
                LivenessActivity activity = (LivenessActivity) delegate;
                boolean granted = result;
                if (granted) {
                    activity.setupCamera();
                } else {
                    BlinkStrings strings = activity.strings;
                    String cameraDenied = strings.getCameraDenied();
                    BlinkError error = new BlinkError("BLINK_CAMERA_DENIED", cameraDenied, 0);
                    // This is the same once-only guard as document capture, read through the
                    // finished accessor.
                    if (!activity.getFinished()) {
                        activity.setFinished(true);
                        CaptureActivityResultKt.finishCaptureError(activity, error);
                    }
                }
                return;
            }
        }
    }
}
