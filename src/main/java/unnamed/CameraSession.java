/*
 * Hands camera results to callers through two callback entry points: onActivityResult for the
 * capture screen and onComplete for a finished task. The three untyped fields are read differently
 * by each path, and mode picks what onComplete does. onActivityResult writes a successful capture
 * into the controller, then passes the media to the listener, or passes a failure's error to it.
 * onComplete either closes the frame and returns the held value (mode 1) or gives the frame to the
 * MRZ scanner's executor. On every path onComplete either closes the image or hands it to
 * ScanTask.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lanredor.kyc.ActivityCaptureController;
import com.lanredor.kyc.BlinkError;
import com.lanredor.kyc.BlinkPassportChip;
import com.lanredor.kyc.CaptureActivityResult;
import com.lanredor.kyc.scan.MrzScanner;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class CameraSession implements ActivityResultCallback, OnCompleteListener {

    /**
     * Slots with no fixed type, cast at each use: onActivityResult reads them as launcher
     * reference, controller and Listener, mode 1 as result holder, image and callback, and other
     * modes as scanner, image and callback.
     */
    public final Object owner;
    public final Object holder;
    public final Object state;
    // Selects which behaviour onComplete runs.
    public final int mode;

    public CameraSession(Object owner, Object holder, Object state, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
        this.state = state;
    }

    /**
     * mode 1 makes onComplete close the image and complete onResult with the holder's element.
     */
    public CameraSession(ImageProxy image, Function1 onResult, Ref.ObjectRef resultHolder) {
        this.mode = 1;
        this.holder = image;
        this.state = onResult;
        this.owner = resultHolder;
    }

    /** Receives what the capture screen returned: its media, or the error it failed with. */
    public interface Listener {
        void onMedia(List<byte[]> media);

        void onError(BlinkError error);
    }

    @Override
    public void onActivityResult(Object result) {
        CaptureActivityResult captureResult = (CaptureActivityResult) result;
        Ref.ObjectRef launcherRef = (Ref.ObjectRef) this.owner;
        ActivityCaptureController controller = (ActivityCaptureController) this.holder;
        Listener listener = (Listener) this.state;

        // Dereferencing the result makes a null one fail here with NullPointerException, before
        // the launcher is touched.
        captureResult.getClass();
        Object launcher = launcherRef.element;
        if (launcher != null) {
            ((ActivityResultLauncher) launcher).unregister();
            if (captureResult instanceof CaptureActivityResult.Success) {
                CaptureActivityResult.Success success = (CaptureActivityResult.Success) captureResult;
                BlinkPassportChip chip = success.getChip();
                // Chip and MRZ are optional: the controller gets only non-null values, while crop
                // and action windows are set unconditionally.
                if (chip != null) {
                    controller.setPassportChip(chip);
                }

                String mrz = success.getMrz();
                if (mrz != null) {
                    controller.setDocumentMrz(mrz);
                }

                controller.setDocumentCrop(success.getCrop());
                controller.setLivenessActionWindows(success.getActionWindows());
                listener.onMedia(success.getMedia());
            } else if (captureResult instanceof CaptureActivityResult.Failure) {
                listener.onError(((CaptureActivityResult.Failure) captureResult).getError());
            }

            return;
        }

        Intrinsics.throwUninitializedPropertyAccessException("launcher");
        // The preceding call throws; this line only ends the method for the compiler.
        throw null;
    }

    @Override
    public void onComplete(Task task) {
        try {
            switch (mode) {
                case 1: {
                    // ImageProxy is viewed as AutoCloseable, whose close declares Exception; the
                    // outer catch passes such an exception on through sneakyThrow.
                    AutoCloseable image = (ImageProxy) holder;
                    Function1 onResult = (Function1) state;
                    Ref.ObjectRef resultHolder = (Ref.ObjectRef) owner;
                    task.getClass();
                    // The image is closed before the callback runs; if close throws, onResult is
                    // not called.
                    image.close();
                    onResult.invoke(resultHolder.element);
                    return;
                }
                // Every mode other than 1 treats owner as an MrzScanner. The image is either
                // closed here or handed to ScanTask, and onResult is completed on each early
                // exit.
                default: {
                    MrzScanner scanner = (MrzScanner) owner;
                    ImageProxy image = (ImageProxy) holder;
                    Function1 onResult = (Function1) state;
                    task.getClass();
                    if (scanner.closed.get()) {
                        image.close();
                        // A closed scanner still closes the frame and answers with a Result that
                        // carries only a message.
                        onResult.invoke(new MrzScanner.Result(null, null, "scanner closed"));
                    } else {
                        Object outcome;
                        try {
                            // When execute succeeds, ScanTask takes over both the image and
                            // onResult, so nothing is closed here.
                            scanner.executor.execute(new ScanTask(task, scanner, image, onResult, 3));
                            outcome = Unit.INSTANCE;
                        } catch (Throwable error) {
                            outcome = ResultKt.createFailure(error);
                        }
                        // If execute threw, for example because the executor rejected the task,
                        // the image is still owned here, so it is closed and onResult is answered.
                        if (outcome instanceof Result.Failure) {
                            image.close();
                            onResult.invoke(new MrzScanner.Result(null, null, "scanner shutting down"));
                        }
                    }
                    return;
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
