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

    /**
     * Stores the arguments as given. The caller must match the layout that the target callback
     * casts to.
     */
    public CameraSession(Object owner, Object holder, Object state, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
        this.state = state;
    }

    /**
     * Fields for onCancel: a flag, a list holder and a preview result.
     */
    public CameraSession(AtomicBoolean delivered, DocumentListHolder ref, PreviewResult preview) {
        this.mode = 2;
        // delivered goes to holder and ref to owner, which is the layout onCancel casts to.
        this.holder = delivered;
        this.owner = ref;
        this.state = preview;
    }

    @Override
    public void onTransformChanged(TransformationInfo info) {
        // Layout here: owner is the view holder, holder the camera, state the surface request.
        PreviewViewHolder viewHolder = (PreviewViewHolder) this.owner;
        CameraHandle camera = (CameraHandle) this.holder;
        SurfaceRequest request = (SurfaceRequest) this.state;
        PreviewViewState viewState = (PreviewViewState) viewHolder.viewState;
        Logger.debug("PreviewView", "Preview transformation info updated. " + info);
        int lensFacing = camera.cameraInfo().lensFacing();
        // Lens facing 0 counts as front camera; every other value is back.
        boolean isFront = true;
        if (lensFacing != 0) {
            isFront = false;
        }
        PreviewTransform transform = viewState.transform;
        Size size = request.resolution;
        // Throws NullPointerException early if the view state has no transform.
        transform.getClass();
        Logger.debug("PreviewTransform", "Transformation info set: " + info + " " + size + " " + isFront);
        transform.surfaceCropRect = info.cropRect;
        transform.previewRotation = info.rotationDegrees;
        int targetRotation = info.targetRotation;
        transform.previewTargetRotation = targetRotation;
        transform.previewSize = size;
        transform.frontCamera = isFront;
        transform.cameraTransformSet = info.hasCameraTransform;
        transform.sensorToBuffer = info.sensorTransform;
        // A target rotation of -1 always uses display rotation. Otherwise display rotation is used
        // only when the renderer is a SurfaceViewRenderer.
        if (targetRotation != -1) {
            PreviewRenderer renderer = viewState.implementation;
            if (renderer == null || !(renderer instanceof SurfaceViewRenderer)) {
                viewState.useDisplayRotation = false;
            } else {
                viewState.useDisplayRotation = true;
            }
        } else {
            viewState.useDisplayRotation = true;
        }
        // Redraw comes last so it sees every transform field set above.
        viewState.redraw();
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        // Layout here: owner is the engine host, holder the surface producer, state the preview
        // output.
        EngineHost engineHost = (EngineHost) this.owner;
        TextureRegistry$SurfaceProducer producer = (TextureRegistry$SurfaceProducer) this.holder;
        PreviewOutput output = (PreviewOutput) this.state;
        // Throws NullPointerException early if the engine host is null.
        engineHost.getClass();
        // The callback is set before the size and surface, so it is in place when the new surface
        // is provided.
        producer.setCallback(new SurfaceRequestCallback(request, 1));
        producer.setSize(request.resolution.getWidth(), request.resolution.getHeight());
        // A fresh surface is forced for each request rather than reusing the previous one.
        Surface surface = producer.getForcedNewSurface();
        // The same surface instance goes to the request and to the result listener.
        request.provideSurface(surface, Executors.newSingleThreadExecutor(), new SurfaceResultListener(engineHost, surface, output));
    }

    @Override
    public void onCancel() {
        CaptureCallbacks.deliverOnce((AtomicBoolean) this.holder, (DocumentListHolder) this.owner, (PreviewResult) this.state);
    }

    public void cancelPendingTask() {
        // Layout here: owner is the view holder, holder the observer, state the camera.
        PreviewViewHolder viewHolder = (PreviewViewHolder) this.owner;
        StreamStateObserver observer = (StreamStateObserver) this.holder;
        CameraHandle camera = (CameraHandle) this.state;
        PreviewViewState viewState = (PreviewViewState) viewHolder.viewState;
        AtomicReference pendingObserver = viewState.pendingObserver;
        // Clears pendingObserver only while it still holds this observer, then marks it IDLE. If
        // another observer has taken the slot, it is left alone. The loop repeats only when the
        // swap fails yet the slot still holds this observer.
        while (true) {
            if (pendingObserver.compareAndSet(observer, null)) {
                // Only the call that cleared the slot sets IDLE.
                observer.updateState(StreamState.IDLE);
                break;
            } else if (pendingObserver.get() != observer) {
                break;
            }
        }


        Future future = observer.pendingFuture;
        if (future != null) {
            // Cancels without interrupting a task already running.
            future.cancel(false);
            observer.pendingFuture = null;
        }

        // The observer is removed from the camera even when the slot was held by another observer.
        camera.stateSource().removeStreamObserver(observer);
    }

    @Override
    public Object configureVideoEncoder(Completer completer) {
        // Layout here: owner is the encoder session, holder the surface request, state the encoder
        // config.
        VideoEncoderSession encoderSession = (VideoEncoderSession) this.owner;
        SurfaceRequest surfaceRequest = (SurfaceRequest) this.holder;
        VideoEncoderConfig encoderConfig = (VideoEncoderConfig) this.state;


        try {
            VideoEncoder newVideoEncoder = new VideoEncoder((Executor) encoderSession.encoderExecutor, encoderConfig, surfaceRequest.encodingParam);
            // The new encoder is stored before its input is checked, so it stays on the session
            // even when the completer fails.
            encoderSession.videoEncoder = newVideoEncoder;
            EncoderInput input = newVideoEncoder.input;
            // Only a SurfaceInput can feed the surface request; other inputs fail the completer
            // with an AssertionError.
            if (input instanceof SurfaceInput) {
                Surface surface = ((SurfaceInput) input).inputSurface();
                // The surface is recorded on the session before it is provided to the request.
                encoderSession.activeSurface = surface;
                Logger.debug("VideoEncoderSession", "provide surface: " + surface);
                surfaceRequest.provideSurface(surface, (Executor) (encoderSession.surfaceExecutor), new SessionCallback(encoderSession, 7));
                // The state is READY before the completer publishes the encoder.
                encoderSession.sessionState = SessionState.READY;
                completer.setResult((VideoEncoder) encoderSession.videoEncoder);
            } else {
                AssertionError assertionError = new AssertionError("The EncoderInput of video isn't a SurfaceInput.");
                completer.setFailure(assertionError);
            }
        } catch (CodecException e) {
            Logger.error("VideoEncoderSession", "Unable to initialize video encoder.", e);
            completer.setFailure(e);
        }

        // The encoder goes through the completer; the returned string names the session.
        return "ConfigureVideoEncoderFuture " + encoderSession;
    }
}
