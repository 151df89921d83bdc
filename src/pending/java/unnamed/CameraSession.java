package unnamed;

import android.util.Size;
import android.view.Surface;

import com.lanredor.kyc.ActivityCaptureController;
import com.lanredor.kyc.BlinkPassportChip;
import com.lanredor.kyc.CaptureActivityResult;
import com.lanredor.kyc.scan.MrzScanner;

import io.flutter.view.TextureRegistry$SurfaceProducer;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One class serves several callbacks. What owner, holder and state hold depends on the callback,
 * and each method casts them to its own types. A session built for a different callback fails with
 * ClassCastException when this one fires.
 */
public final class CameraSession implements ActivityResultHandler, TaskCompleteListener, CancellationListener, TransformationListener, SurfaceProvider, CompleterResolver {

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

    @Override
    public void onScanResult(Object result) {
        CaptureActivityResult captureResult = (CaptureActivityResult) result;
        DocumentListHolder launcherRef = (DocumentListHolder) this.owner;
        ActivityCaptureController controller = (ActivityCaptureController) this.holder;
        Listener listener = (Listener) this.state;

        captureResult.getClass();
        // The launcher must be set before a result arrives; otherwise throwUninitialized reports
        // "launcher".
        Object obj = launcherRef.element;
        if (obj != null) {
            ((ResultLauncher) obj).unregister();
            if (captureResult instanceof CaptureActivityResult.Success) {
                CaptureActivityResult.Success success = (CaptureActivityResult.Success) captureResult;
                BlinkPassportChip chip = success.getChip();
                // Chip and MRZ are replaced only when present, keeping earlier values. Crop and
                // action windows are always overwritten, even with null.
                if (chip != null) {
                    controller.passportChip = chip;
                }

                String mrz = success.getMrz();
                if (mrz != null) {
                    controller.documentMrz = mrz;
                }

                controller.documentCrop = success.getCrop();
                controller.livenessActionWindows = success.getActionWindows();
                listener.onMedia(success.getMedia());
            } else if (captureResult instanceof CaptureActivityResult.Failure) {
                listener.onError(((CaptureActivityResult.Failure) captureResult).getError());
            }

            return;
        }

        IntrinsicsKt.throwUninitialized("launcher");
        throw null;
    }

    @Override
    public void onComplete(TaskResult task) {
        // close() declares a checked exception; the catch rethrows anything undeclared unchanged.
        try {
            int i = mode;
            Object obj2 = state;
            Object obj3 = holder;
            Object obj4 = owner;
            switch (i) {
                // Every mode other than 1 treats owner as an MrzScanner. The image is either
                // closed here or handed to ScanTask, and documentRef is completed on each early
                // exit.
                default: {
                    MrzScanner scanner = (MrzScanner) obj4;
                    AutoCloseable closeable = (FrameImage) obj3;
                    DocumentRef documentRef = (DocumentRef) obj2;
                    task.getClass();
                    if (scanner.closed.get()) {
                        closeable.close();
                        documentRef.complete(new MrzScanner.Result(null, null, "scanner closed"));
                    } else {
                        Object outcome;
                        try {
                            // A rejected submission, such as from a shut-down executor, is caught
                            // and completes with "scanner shutting down".
                            scanner.executor.execute(new ScanTask(task, scanner, closeable, documentRef, 3));
                            outcome = Unit.VALUE;
                        } catch (Throwable th) {
                            outcome = new ResultFailure(th);
                        }
                        if (outcome instanceof ResultFailure) {
                            closeable.close();
                            documentRef.complete(new MrzScanner.Result(null, null, "scanner shutting down"));
                        }
                    }
                    return;
                }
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
