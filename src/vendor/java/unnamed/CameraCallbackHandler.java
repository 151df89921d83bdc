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
    /**
     * Shown branches use 0, 2, 3, 4, 5, 7, 13, 19, 20, 26, 27 and 28. Any other value takes each
     * method's default branch. Methods with no switch cast delegate the same way for every
     * variant.
     */
    public final int variant;

    /**
     * Nothing checks that delegate matches variant here. A mismatch surfaces only when a callback
     * casts delegate.
     */
    public CameraCallbackHandler(Object delegate, int variant) {
        this.variant = variant;
        this.delegate = delegate;
    }

    /**
     * This constructor always sets variant 19 with the producer as delegate. The session argument
     * is not kept.
     */
    public CameraCallbackHandler(CameraSession session, TextureRegistry.SurfaceProducer producer) {
        this.variant = 19;
        this.delegate = producer;
    }

    @Override
    public void accept(Object value) {
        // Variant 20 has its own handler type. Every other variant expects an
        // ItemHandler.
        switch (variant) {
            case 20: {
                ((EntryHandler) delegate).invoke(value);
                return;
            }
            default: {
                ((ItemHandler) delegate).invoke(value);
                return;
            }
        }
    }

    @Override
    public Object transform(Object value) {
        // Only variant 7 reads value as a Long id. Every other variant hands value to a
        // VoidFunction.
        switch (variant) {
            case 7: {
                return ((IdLookup) delegate).lookup((Long) value);
            }
            default: {
                return (Void) ((VoidFunction) delegate).invoke(value);
            }
        }
    }


    /**
     * apply casts without looking at variant, so any handler reaching it needs a CompletionAdapter
     * delegate.
     */
    @Override
    public ObservableFuture apply(Object value) {
        return (ObservableFuture) ((CompletionAdapter) delegate).invoke(value);
    }

    @Override
    public void onSurfaceRequested(CameraSurfaceRequest request) {
        TextureRegistry.SurfaceProducer producer = (TextureRegistry.SurfaceProducer) delegate;
        // Null check: a null request fails here, before the producer is touched.
        request.getClass();
        // The SurfaceCallback wrapping this request is registered on the producer before the
        // producer is resized or its surface taken.
        producer.setCallback(new SurfaceCallback(request, 0));
        Size requestSize = request.resolution;
        // The producer is resized to the requested resolution before its surface is taken.
        producer.setSize(requestSize.getWidth(), requestSize.getHeight());
        Surface surface = producer.getSurface();
        // A null surface from the producer fails here, so the request is never given a null
        // surface.
        surface.getClass();
        // Each request gets a new single-thread executor. The releaser is given the same surface
        // that is handed over.
        request.provideSurface(
                surface,
                Executors.newSingleThreadExecutor(),
                new SurfaceReleaser(surface, 1));
    }

    @Override
    public void onMessage(Object args, MessageReply dispatcher) {
        ProxyApiHost host = (ProxyApiHost) delegate;
        args.getClass();
        // args must be a non-null list whose first element is a Long identifier. A bad argument
        // throws before the try block, so no reply is sent for it.
        Object identifierObject = ((List) args).get(0);
        identifierObject.getClass();
        // The element must be a Long. An Integer or other number throws ClassCastException.
        long identifier = (Long) identifierObject;
        List list;
        try {
            ((IdentifierHandler) host.registrar.instanceManager).handle(identifier, new HostCallback(host));
            // A successful reply is a one-element list holding null.
            list = ListFactory.singletonOf(null);
        } catch (Throwable throwable) {
            // Errors go back as a three-element list. ChannelError keeps its code, message and
            // details. Any other throwable sends its class name, its toString, and its cause with
            // the stack trace.
            if (throwable instanceof ChannelError) {
                ChannelError failure = (ChannelError) throwable;
                list = ListFactory.listOf(new Object[]{failure.code, failure.errorMessage, failure.details});
            } else {
                list = ListFactory.listOf(new String[]{
                    throwable.getClass().getSimpleName(),
                    throwable.toString(),
                    StringConcat.of("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))
                });
            }
        }
        // Every call that gets past argument parsing sends exactly one reply, on success or
        // failure.
        dispatcher.sendEvent(list);
    }

    @Override
    public void onImageAvailable(ImageReaderHandle image) {
        switch (variant) {
            case 5: {
                CaptureImageSink processor = (CaptureImageSink) delegate;
                try {
                    // acquireLatestImage may return null or throw IllegalStateException. Both are
                    // reported as capture error 2 for the current request and are dropped when no
                    // request is current.
                    ImageHandle acquired = image.acquireLatestImage();
                    StringBuilder sb = new StringBuilder("OnImageAvailableListener: mCurrentRequest ID = ");
                    CaptureRequestInfo request = (CaptureRequestInfo) processor.currentRequest;
                    // The log shows null for the ID when no request is current.
                    sb.append(request == null ? null : Integer.valueOf(request.requestId));
                    sb.append(", image.isNull = ");
                    sb.append(acquired == null);
                    CameraLog.debug("CaptureNode", sb.toString());
                    if (acquired != null) {
                        processor.onImageAcquired(acquired);
                    } else {
                        CaptureRequestInfo req = (CaptureRequestInfo) processor.currentRequest;
                        if (req != null) {
                            int requestId = req.requestId;
                            // Both failure paths use code 2. Only the exception path keeps the
                            // cause.
                            CaptureFailure err = new CaptureFailure("Failed to acquire latest image", 2, null);
                            processor.onCaptureError(new CaptureErrorEvent(requestId, err));
                        }
                    }
                } catch (IllegalStateException ex) {
                    CaptureRequestInfo req = (CaptureRequestInfo) processor.currentRequest;
                    if (req != null) {
                        int requestId = req.requestId;
                        CaptureFailure err = new CaptureFailure("Failed to acquire latest image", 2, ex);
                        processor.onCaptureError(new CaptureErrorEvent(requestId, err));
                    }
                }
                return;
            }
            default: {
                // Every variant other than 5 expects an ImageQueueReader delegate.
                ImageQueueReader handler = (ImageQueueReader) delegate;
                synchronized (handler.lock) {
                    // Only the counter is updated under the lock. processImages runs after the
                    // lock is released.
                    handler.imageCount++;
                }
                handler.processImages(image);
                return;
            }
        }
    }

    /**
     * Completes with the unit value whatever the variant, so the delegate must be a
     * PendingContinuation.
     */
    @Override
    public void onFinished() {
        ((PendingContinuation) delegate).complete(UnitValue.INSTANCE);
    }

    @Override
    public Object attachCompleter(FutureCompleter completer) {
        // Each variant ties the completer to a different completion source and returns a
        // descriptive tag.
        switch (variant) {
            // The completer is completed from the job's completion handler. The returned string is
            // only a tag.
            case 0: {
                ((CoroutineJob) delegate).invokeOnCompletion(new CompletionAdapter(completer, 3));
                return "Job.asListenableFuture";
            }
            case 2: {
                CameraRegistry repo = (CameraRegistry) delegate;
                synchronized (repo.lock) {
                    // Variant 2 only stores the completer, under the registry lock.
                    repo.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
            }
            case 3: {
                CameraRuntime controller = (CameraRuntime) delegate;
                // Shutdown order is scheduler, then orientation state, then cameras. The completer
                // runs only after the deinit future finishes, on controller.executor.
                controller.scheduler.shutdown();
                // Orientation state is torn down only if it already exists; getValue is not called
                // otherwise.
                if (controller.orientationProvider.isInitialized()) {
                    OrientationState state = (OrientationState) controller.orientationProvider.getValue();
                    synchronized (state.lock) {
                        state.listener.disable();
                        state.callbacks.clear();
                        state.lastRotation = -1;
                    }
                }
                CameraRegistry repo = controller.cameraRegistry;
                ObservableFuture future;
                synchronized (repo.lock) {
                    // Emptiness is read before cameras is cleared further down.
                    boolean isEmpty = repo.cameras.isEmpty();
                    try {
                        // deinitFuture is read under the same lock that guards cameras, so
                        // emptiness and the future are seen together.
                        future = repo.deinitFuture;
                    } catch (Throwable error) {
                        throw new IllegalMonitorStateException();
                    }
                    if (isEmpty) {
                        // With no cameras, a pending deinit future is reused, or the result
                        // completes at once with null.
                        if (future == null) {
                            future = ImmediateFuture.NULL_RESULT;
                        }
                    } else {
                        if (future == null) {
                            // The first deinit creates the future through a variant 2 handler,
                            // which stores its completer on the registry. Later calls reuse that
                            // future.
                            future = FutureAdapters.getFuture(new CameraCallbackHandler(repo, 2));
                            repo.deinitFuture = future;
                        }
                        // Cameras are recorded as releasing before release starts. The map is
                        // cleared only after every listener is attached, so a second shutdown
                        // finds it empty.
                        repo.releasingCameras.addAll(repo.cameras.values());
                        for (CameraUnit camera : (Collection<CameraUnit>) repo.cameras.values()) {
                            // One listener is attached per camera while the registry lock is still
                            // held.
                            camera.release().addListener(
                                new PipelineTask(repo, 11, camera),
                                SingletonProviders.getDirectExecutor());
                        }
                        repo.cameras.clear();
                    }
                }
                // The completer is handed to PipelineTask 13 and reaches it only once future
                // completes.
                future.addListener(new PipelineTask(controller, 13, completer), controller.executor);
                return "CameraX shutdownInternal";
            }
            default: {
                // Every variant other than 0, 2 and 3 expects a FetchRequest delegate.
                FetchRequest request = (FetchRequest) delegate;
                // The completer is passed on through the main-thread executor. The tag includes
                // uptime to tell repeated requests apart.
                SingletonProviders.getMainHandlerExecutor().execute(new DispatchRunnable(request, 8, completer));
                // For example, a request printing as "req" at uptime 52000 gives "req
                // [fetch@52000]".
                return request + " [fetch@" + SystemClock.uptimeMillis() + "]";
            }
        }
    }

    @Override
    public void onComplete(CompletedTask task) {
        // Any handler reaching onComplete needs a BarcodeScanner delegate, whatever its variant.
        BarcodeScanner scanner = (BarcodeScanner) delegate;
        // The task is only null-checked. The scanner is closed on every completion.
        task.getClass();
        scanner.close();
    }

    @Override
    public void onFailure(Exception exception) {
        // There is only a default branch, so every variant treats delegate as a DocumentRef.
        switch (variant) {
            default: {
                DocumentRef ref = (DocumentRef) delegate;
                String message = exception.getLocalizedMessage();
                // Falls back to toString when there is no localized message.
                ref.onError(message == null ? exception.toString() : message);
                return;
            }
        }
    }

    @Override
    public boolean setZoom(float zoom) {
        ScannerPlugin plugin = (ScannerPlugin) delegate;
        try {
            // Only CameraNotReadyException is caught, and only a null camera throws it.
            CameraSession binding = plugin.session;
            // A null session throws NullPointerException here, which the catch below does not
            // handle.
            binding.getClass();
            BoundCamera camera = binding.camera;
            // No bound camera is the only case that returns false.
            if (camera == null) {
                throw new CameraNotReadyException();
            }
            CameraControlHandle control = camera.getCameraControl();
            // A null control skips the zoom but still reports true.
            if (control != null) {
                ((CameraControlImpl) control).setZoomRatio(zoom);
            }
            return true;
        } catch (CameraNotReadyException ex) {
            return false;
        }
    }

    @Override
    public void reply(Object message) {
        UnitValue unit = UnitValue.INSTANCE;
        // Replies from Dart follow one shape. A list with more than one element is an error
        // holding code, message and details at indexes 0 to 2. A shorter list means success. A
        // non-list means the channel could not be reached.
        switch (variant) {
            // Variant 4 expects a StrongReferenceHolder. Its identifier is read up front so both
            // failure logs can name it.
            case 4: {
                StrongReferenceHolder proxy = (StrongReferenceHolder) delegate;
                long identifier = proxy.identifier;
                if (message instanceof List) {
                    List list = (List) message;
                    if (list.size() > 1) {
                        Object errorCodeObj = list.get(0);
                        errorCodeObj.getClass();
                        // Code and message must be non-null strings.
                        String errorCode = (String) errorCodeObj;
                        Object errorMessageObj = list.get(1);
                        errorMessageObj.getClass();
                        String errorMessage = (String) errorMessageObj;
                        // Error lists need three elements, or get(2) throws. Details may be null,
                        // since only code and message are null-checked.
                        String details = (String) list.get(2);
                        ChannelError failure = new ChannelError(errorCode, errorMessage, details);
                        new ResultFailure(failure);
                        // In variant 4 a failure is only logged, with the identifier; nothing is
                        // passed back.
                        Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier);
                    }
                } else {
                    // A null message also lands here, since null is not a List.
                    ChannelError failure = new ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.",
                            "");
                    new ResultFailure(failure);
                    Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier);
                }
                return;
            }
            // Variant 13 unwraps two levels: delegate is a CameraCallbackHandler, whose own
            // delegate must be a KeyEventResponder.
            case 13: {
                CameraCallbackHandler handler = (CameraCallbackHandler) delegate;
                boolean handledFlag = false;
                // A null message leaves handled false. JSON that cannot be read is logged and also
                // counts as false.
                if (message != null) {
                    try {
                        // A non-JSONObject message throws ClassCastException, which is not caught.
                        // A missing or non-boolean key throws JSONException, which leaves false.
                        handledFlag = ((JSONObject) message).getBoolean("handled");
                    } catch (JSONException ex) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + ex);
                    }
                }
                ((KeyEventResponder) handler.delegate).onKeyEventHandled(handledFlag);
                return;
            }
            // Variants 26, 27, 28 and default share this reply handling. They differ only in
            // callback type and the channel named in the error.
            case 26: {
                VoidResultCallback callback = (VoidResultCallback) delegate;
                if (message instanceof List) {
                    List list = (List) message;
                    if (list.size() > 1) {
                        Object errorCodeObj = list.get(0);
                        errorCodeObj.getClass();
                        String errorCode = (String) errorCodeObj;
                        Object errorMessageObj = list.get(1);
                        errorMessageObj.getClass();
                        String errorMessage = (String) errorMessageObj;
                        // As in variant 4, an error list needs a third element. Details may be
                        // null.
                        String details = (String) list.get(2);
                        ChannelError failure = new ChannelError(errorCode, errorMessage, details);
                        ResultFailure result = new ResultFailure(failure);
                        ResultUtilsKt callbackResult = new ResultUtilsKt(result);
                        callback.invoke(callbackResult);
                        return;
                    }
                    // Success is reported with the unit value.
                    ResultUtilsKt callbackResult = new ResultUtilsKt(unit);
                    callback.invoke(callbackResult);
                    return;
                }
                // A non-list reply is reported as "channel-error" with empty details.
                ChannelError failure = new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.pigeon_newInstance'.",
                        "");
                ResultFailure result = new ResultFailure(failure);
                ResultUtilsKt callbackResult = new ResultUtilsKt(result);
                callback.invoke(callbackResult);
                return;
            }
            // Same handling as variant 26, but the callback is an InstanceResultCallback and the
            // error names the Camera channel.
            case 27: {
                InstanceResultCallback callback = (InstanceResultCallback) delegate;
                if (message instanceof List) {
                    List list = (List) message;
                    if (list.size() > 1) {
                        Object errorCodeObj = list.get(0);
                        errorCodeObj.getClass();
                        String errorCode = (String) errorCodeObj;
                        Object errorMessageObj = list.get(1);
                        errorMessageObj.getClass();
                        String errorMessage = (String) errorMessageObj;
                        String details = (String) list.get(2);
                        ChannelError failure = new ChannelError(errorCode, errorMessage, details);
                        ResultFailure result = new ResultFailure(failure);
                        ResultUtilsKt callbackResult = new ResultUtilsKt(result);
                        callback.invoke(callbackResult);
                        return;
                    }
                    ResultUtilsKt callbackResult = new ResultUtilsKt(unit);
                    callback.invoke(callbackResult);
                    return;
                }
                ChannelError failure = new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera.pigeon_newInstance'.",
                        "");
                ResultFailure result = new ResultFailure(failure);
                ResultUtilsKt callbackResult = new ResultUtilsKt(result);
                callback.invoke(callbackResult);
                return;
            }
            // Same handling as variant 26, with the Camera2CameraControl channel named in the
            // error.
            case 28: {
                VoidResultCallback callback = (VoidResultCallback) delegate;
                if (message instanceof List) {
                    List list = (List) message;
                    if (list.size() > 1) {
                        Object errorCodeObj = list.get(0);
                        errorCodeObj.getClass();
                        String errorCode = (String) errorCodeObj;
                        Object errorMessageObj = list.get(1);
                        errorMessageObj.getClass();
                        String errorMessage = (String) errorMessageObj;
                        String details = (String) list.get(2);
                        ChannelError failure = new ChannelError(errorCode, errorMessage, details);
                        ResultFailure result = new ResultFailure(failure);
                        ResultUtilsKt callbackResult = new ResultUtilsKt(result);
                        callback.invoke(callbackResult);
                        return;
                    }
                    ResultUtilsKt callbackResult = new ResultUtilsKt(unit);
                    callback.invoke(callbackResult);
                    return;
                }
                ChannelError failure = new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraControl.pigeon_newInstance'.",
                        "");
                ResultFailure result = new ResultFailure(failure);
                ResultUtilsKt callbackResult = new ResultUtilsKt(result);
                callback.invoke(callbackResult);
                return;
            }
            // Every variant not listed above takes this branch, expects an InstanceResultCallback,
            // and names the Camera2CameraInfo channel.
            default: {
                InstanceResultCallback callback = (InstanceResultCallback) delegate;
                if (message instanceof List) {
                    List list = (List) message;
                    if (list.size() > 1) {
                        Object errorCodeObj = list.get(0);
                        errorCodeObj.getClass();
                        String errorCode = (String) errorCodeObj;
                        Object errorMessageObj = list.get(1);
                        errorMessageObj.getClass();
                        String errorMessage = (String) errorMessageObj;
                        String details = (String) list.get(2);
                        ChannelError failure = new ChannelError(errorCode, errorMessage, details);
                        ResultFailure result = new ResultFailure(failure);
                        ResultUtilsKt callbackResult = new ResultUtilsKt(result);
                        callback.invoke(callbackResult);
                        return;
                    }
                    ResultUtilsKt callbackResult = new ResultUtilsKt(unit);
                    callback.invoke(callbackResult);
                    return;
                }
                ChannelError failure = new ChannelError(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.pigeon_newInstance'.",
                        "");
                ResultFailure result = new ResultFailure(failure);
                ResultUtilsKt callbackResult = new ResultUtilsKt(result);
                callback.invoke(callbackResult);
                return;
            }
        }
    }
}
