package unnamed;

import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.lanredor.kyc.BlinkError;
import com.lanredor.kyc.BlinkStrings;
import com.lanredor.kyc.CaptureActivityResultKt;
import com.lanredor.kyc.ui.DocumentCaptureActivity;
import com.lanredor.kyc.ui.FaceSignal;
import com.lanredor.kyc.ui.LivenessActivity;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;

import io.flutter.view.TextureRegistry;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serves many callback interfaces. variant picks the branch and the type delegate is
 * cast to, so a variant paired with the wrong delegate type fails with ClassCastException.
 */
public final class CameraCallbackHandler implements CompleterResolver, ValueFunction, ImageAvailableListener, SurfaceRequestListener, MessageHandler, ReplyCallback, FailureListener, ValueConsumer, ResultCallback, FinishListener, CompleteListener, ZoomSuggestionOptions.ZoomCallback, AsyncTransform {
    public final Object delegate;
    public final int variant;

    public CameraCallbackHandler(Object delegate, int variant) {
        this.variant = variant;
        this.delegate = delegate;
    }

    @Override
    public void onActivityResult(Object result) {
        // Any variant other than 6 (document capture, in src/main) treats delegate as the
        // liveness activity.
        switch (variant) {
            default: {
                LivenessActivity activity = (LivenessActivity) delegate;
                boolean granted = (Boolean) result;
                int stableValue = LivenessActivity.$stable;
                if (granted) {
                    // On a grant the camera coroutine runs in the activity's lifecycle scope, so
                    // it is tied to that activity.
                    Builders.launch(LifecycleScopes.scopeOf(activity), null, null, new CameraLifecycleCoroutine(activity, null, 9), 3);
                } else {
                    BlinkStrings strings = activity.strings;
                    if (strings == null) {
                        IntrinsicsKt.throwUninitializedProperty("strings");
                        throw null;
                    }
                    String cameraDenied = strings.getCameraDenied();
                    BlinkError error = new BlinkError("BLINK_CAMERA_DENIED", cameraDenied, 0);
                    if (!activity.finished) {
                        activity.finished = true;
                        CaptureActivityResultKt.finishCaptureError(activity, error);
                    }
                }
                return;
            }
        }
    }
}
