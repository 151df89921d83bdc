/*
 * A single Runnable type carries one of many small deferred actions, chosen by caseId, with two
 * untyped slots, target and payload, whose meaning depends on the case. Callers post instances to
 * executors, and run casts both slots to the types that case expects before performing the action.
 * The cases cover observer removal and value delivery, encoder error and format callbacks, scanner
 * method-call replies, image capture result forwarding, video source state handling in the
 * recorder, and font and notice delivery. Some cases post a further DispatchRunnable, as case 2
 * does with case 3. Any throwable escaping a case is rethrown unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            // Each case casts target and payload without checks, so a caseId paired with the wrong
            // arguments fails with ClassCastException only when run executes. Ids that match no
            // case fall through to default, which treats the pair as a notice delivery.
            switch (caseId) {
                case 0: {
                    // Case 0 removes the payload observer from the map's observer collection.
                    final ObserverMap observerMap = (ObserverMap) target;
                    final ValueObserver observer = (ValueObserver) payload;
                    observerMap.observers.remove(observer);
                    return;
                }
                case 1: {
                    // Case 1 handles a MediaCodec error. It reports the error through handleError
                    // with code 1 only while the encoder state ordinal is 1 to 6, and ignores it
                    // in ordinals 0, 7 and 8.
                    final EncoderCodecCallback codecCallback = (EncoderCodecCallback) target;
                    final MediaCodec.CodecException ex = (MediaCodec.CodecException) payload;
                    final MediaEncoder encoder = codecCallback.encoder;

                    switch (encoder.state.ordinal()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            // The codec message and the exception itself are both passed on, so
                            // the encoder's error path keeps the original cause.
                            encoder.handleError(ex.getMessage(), 1, ex);
                            break;
                        case 0:
                        case 7:
                        case 8:
                            break;
                        default: {
                            // An ordinal outside 0 to 8 is only logged and is not treated as an
                            // encoder error.
                            Log2.unknownState("Unknown state: ", encoder.state);
                            break;
                        }
                    }
                    return;
                }
                case 2: {
                    // Case 2 handles an output format change from the codec. It is dropped with a
                    // warning once codecReset is set, and otherwise forwarded only in the same
                    // states 1 to 6 that case 1 reports in.
                    final EncoderCodecCallback codecCallback = (EncoderCodecCallback) target;
                    final MediaFormat mediaFormat = (MediaFormat) payload;
                    if (codecCallback.codecReset) {
                        LogHelper.warn(codecCallback.encoder.tag, "Receives onOutputFormatChanged after codec is reset.");
                    } else {
                        switch (codecCallback.encoder.state.ordinal()) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6: {
                                Executor executor = null;
                                EncoderCallback encoderCallback = null;
                                // The executor and the callback are read together under the
                                // encoder lock, so the pair is consistent. The post itself happens
                                // outside the lock.
                                synchronized (codecCallback.encoder.lock) {
                                    final MediaEncoder encoder = codecCallback.encoder;
                                    executor = encoder.callbackExecutor;
                                    encoderCallback = encoder.callback;
                                }
                                try {
                                    // The callback call is wrapped as case 3, so it runs on the
                                    // callback executor rather than on the thread running this
                                    // case.
                                    executor.execute(new DispatchRunnable(encoderCallback, 3, mediaFormat));
                                } catch (RejectedExecutionException rejected) {
                                    // An executor that refuses the task is logged here instead of
                                    // letting the exception propagate out of the codec callback.
                                    LogHelper.error(codecCallback.encoder.tag, "Unable to post to the supplied executor.", rejected);
                                }
                                break;
                            }
                            case 0:
                            case 7:
                            case 8:
                                break;
                            default: {
                                Log2.unknownState("Unknown state: ", codecCallback.encoder.state);
                                break;
                            }
                        }
                    }
                    return;
                }
                case 3: {
                    final EncoderCallback encoderCallback = (EncoderCallback) target;
                    final MediaFormat format = (MediaFormat) payload;
                    // Case 3 wraps the format in a FormatInfo built with the constant 8 and hands
                    // it to onOutputConfigUpdate.
                    encoderCallback.onOutputConfigUpdate(new FormatInfo(format, 8));
                    return;
                }
                case 4: {
                    final EncoderCallback encoderCallback = (EncoderCallback) target;
                    // Case 4 forwards encoded data to the callback unchanged.
                    final EncodedData data = (EncodedData) payload;
                    encoderCallback.onEncodedData(data);
                    return;
                }
                case 5: {
                    // Case 5 forwards a state update to its listener.
                    final StateListener listener = (StateListener) target;
                    final StateUpdate update = (StateUpdate) payload;
                    listener.onState(update);
                    return;
                }
                case 6: {
                    // Case 6 runs the first action and then the second one if it is present. A
                    // null payload is allowed, but a null target throws. If the first action
                    // throws, the second never runs.
                    final PendingAction first = (PendingAction) target;
                    final PendingAction second = (PendingAction) payload;
                    first.perform();
                    if (second != null) {
                        second.perform();
                    }
                    return;
                }
                case 7: {
                    // Case 7 allows a null source and skips the copy in that case. The holder and
                    // its delegate must be non-null, or the getClass call throws
                    // NullPointerException.
                    final ItemSource source = (ItemSource) target;
                    final ConfigHolder holder = (ConfigHolder) payload;
                    final HashSet items = new HashSet();
                    if (source != null) {
                        items.addAll(source.items);
                    }
                    ((DelegateConfig) holder.delegate).getClass();
                    return;
                }
                case 8: {
                    // Case 8 completes the completer with the value currently held in the store.
                    // If current returns null, it fails the completer with IllegalStateException
                    // instead.
                    final LiveValue liveValue = (LiveValue) target;
                    final Completer completer = (Completer) payload;
                    final ValueWrapper wrapper = (ValueWrapper) ((ValueStore) liveValue.second).current();
                    if (wrapper == null) {
                        completer.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                    } else {
                        completer.set(wrapper.value);
                    }
                    return;
                }
                case 9: {
                    // Case 9 treats the entry key as the observer and gives it the wrapped value.
                    final Map.Entry entry = (Map.Entry) target;
                    final ValueWrapper wrapper = (ValueWrapper) payload;
                    ((ValueObserver) entry.getKey()).onValue(wrapper.value);
                    return;
                }
                case 10: {
                    // Case 10 pushes the current value to an observer only when the store already
                    // holds one. With no value yet, nothing is called.
                    final LiveValue liveValue = (LiveValue) target;
                    final ValueObserver observer = (ValueObserver) payload;
                    final ValueWrapper wrapper = (ValueWrapper) ((ValueStore) liveValue.second).current();
                    if (wrapper != null) {
                        observer.onValue(wrapper.value);
                    }
                    return;
                }
                case 11: {
                    // In case 11 the slots are reversed from usual: target holds the value and
                    // payload is the sink that receives it.
                    final Payload payloadValue = (Payload) target;
                    final PayloadSink sink = (PayloadSink) payload;
                    sink.deliver(payloadValue);
                    return;
                }
                case 12: {
                    // Case 12 releases the Surface first and then the SurfaceTexture.
                    final Surface surface = (Surface) target;
                    final SurfaceTexture surfaceTexture = (SurfaceTexture) payload;
                    surface.release();
                    surfaceTexture.release();
                    return;
                }
                case 13: {
                    // Cases 13 and 14 answer the handler's pending method result and then clear
                    // it. A barcode or error that arrives with no pending result is dropped, and
                    // the field is cleared even when it was already null.
                    final ScannerHandler handler = (ScannerHandler) target;
                    final List barcodes = (List) payload;
                    final MethodResult result = handler.pendingResult;
                    if (result != null) {
                        // The success reply is a map with name set to "barcode" and data holding
                        // the barcode list.
                        result.success(UnmodifiableMaps.mapOf(new KeyValue("name", "barcode"), new KeyValue("data", barcodes)));
                    }
                    handler.pendingResult = null;
                    return;
                }
                case 14: {
                    final ScannerHandler handler = (ScannerHandler) target;
                    final String message = (String) payload;
                    final MethodResult result = handler.pendingResult;
                    if (result != null) {
                        // The error reply uses the fixed code MOBILE_SCANNER_BARCODE_ERROR, the
                        // payload string as the message, and no details.
                        result.error("MOBILE_SCANNER_BARCODE_ERROR", message, null);
                    }
                    handler.pendingResult = null;
                    return;
                }
                case 15: {
                    // Case 15 answers a camera start with a map containing textureId, a nested
                    // size map of width and height, and the orientation, crop, torch, camera count
                    // and direction fields from CameraStartInfo.
                    final MethodResult result = (MethodResult) target;
                    final CameraStartInfo startInfo = (CameraStartInfo) payload;
                    result.success(UnmodifiableMaps.mapOf(new KeyValue("textureId", startInfo.textureId), new KeyValue("size", UnmodifiableMaps.mapOf(new KeyValue("width", startInfo.width),
                                new KeyValue("height", startInfo.height))), new KeyValue("naturalDeviceOrientation", startInfo.naturalDeviceOrientation),
                            new KeyValue("handlesCropAndRotation", startInfo.handlesCropAndRotation),
                            new KeyValue("sensorOrientation", startInfo.sensorOrientation),
                            new KeyValue("currentTorchState", startInfo.currentTorchState),
                            new KeyValue("numberOfCameras", startInfo.numberOfCameras),
                            new KeyValue("cameraDirection", startInfo.cameraDirection)));
                    return;
                }
                case 16: {
                    // Case 16 maps a start failure to an error code by checking the exception type
                    // in order. Any other exception becomes MOBILE_SCANNER_GENERIC_ERROR with no
                    // details, and so does a null target, because instanceof is false for null.
                    final Exception error = (Exception) target;
                    final MethodResult result = (MethodResult) payload;
                    if (error instanceof AlreadyStartedException) {
                        result.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                    } else if (error instanceof CameraOpenException) {
                        result.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                    } else if (error instanceof NoCameraException) {
                        result.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                    } else {
                        result.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                    }
                    return;
                }
                case 17: {
                    // Case 17 passes the raw payload to the document reference's update method.
                    final DocumentRef documentRef = (DocumentRef) target;
                    documentRef.update(payload);
                    return;
                }
                case 18: {
                    // Case 18 forwards the media state straight to the listener. Case 19 reaches
                    // the same kind of listener through the relay's owner.
                    final MediaListener listener = (MediaListener) target;
                    final MediaState mediaState = (MediaState) payload;
                    listener.onChanged(mediaState);
                    return;
                }
                case 19: {
                    final ListenerRelay relay = (ListenerRelay) target;
                    final MediaState mediaState = (MediaState) payload;
                    ((PlayerCore) relay.owner).listener.onChanged(mediaState);
                    return;
                }
                case 20: {
                    // In case 20, future.get blocks until the future completes, so this case holds
                    // its thread until then. A value goes to deliverResult, while an interrupt or
                    // an execution failure goes to deliverFailure with that exception.
                    final PendingFuture future = (PendingFuture) target;
                    final ResultCallback callback = (ResultCallback) payload;
                    try {
                        FutureCallbacks.deliverResult((Outcome) future.get(), callback);
                    } catch (InterruptedException interrupted) {
                        FutureCallbacks.deliverFailure(interrupted, callback);
                        return;
                    } catch (ExecutionException failed) {
                        FutureCallbacks.deliverFailure(failed, callback);
                        return;
                    }
                    return;
                }
                case 21: {
                    // Cases 21 to 24 forward image-processing results for one request. Each first
                    // checks that it is on the main thread, and does nothing further when the
                    // tracker has been aborted.
                    final ProcessingRequest request = (ProcessingRequest) target;
                    final Bitmap bitmap = (Bitmap) payload;
                    LogHelper.debug("ProcessingRequest", "onPostviewBitmapAvailable: request ID = " + request.requestId);
                    final CaptureTracker tracker = request.tracker;
                    Threads.checkMainThread();
                    if (!tracker.aborted) {
                        final CaptureCallbacks callbacks = tracker.callbacks;
                        // Unlike cases 22 to 24, the postview bitmap needs no completed capture
                        // future and does not mark the tracker completed. It is posted as dispatch
                        // kind 1.
                        callbacks.executor.execute(new CallbackDispatch(callbacks, 1, bitmap));
                    }
                    return;
                }
                case 22: {
                    final ProcessingRequest request = (ProcessingRequest) target;
                    final ImageFrame frame = (ImageFrame) payload;
                    LogHelper.debug("ProcessingRequest", "onFinalResult(ImageProxy): request ID = " + request.requestId);
                    final CaptureTracker tracker = request.tracker;
                    Threads.checkMainThread();
                    if (tracker.aborted) {
                        // An aborted request closes the frame here, so an image that is never
                        // delivered does not stay open.
                        frame.close();
                    } else {
                        // A final result is accepted only after the capture future is done;
                        // otherwise checkState fails. markCompleted runs before the frame is
                        // posted as kind 2.
                        Checks.checkState("onImageCaptured() must be called before onFinalResult()", tracker.captureFuture.isDone());
                        tracker.markCompleted();
                        final CaptureCallbacks callbacks = tracker.callbacks;
                        callbacks.executor.execute(new CallbackDispatch(callbacks, 2, frame));
                    }
                    return;
                }
                case 23: {
                    final ProcessingRequest request = (ProcessingRequest) target;
                    final SavedOutput savedOutput = (SavedOutput) payload;
                    LogHelper.debug("ProcessingRequest", "onFinalResult(OutputFileResults): request ID = " + request.requestId);
                    final CaptureTracker tracker = request.tracker;
                    Threads.checkMainThread();
                    if (!tracker.aborted) {
                        Checks.checkState("onImageCaptured() must be called before onFinalResult()", tracker.captureFuture.isDone());
                        tracker.markCompleted();
                        final CaptureCallbacks callbacks = tracker.callbacks;
                        // A saved-file result goes through the same check and completion steps and
                        // is then posted as kind 3.
                        callbacks.executor.execute(new CallbackDispatch(callbacks, 3, savedOutput));
                    }
                    return;
                }
                case 24: {
                    final ProcessingRequest request = (ProcessingRequest) target;
                    final CaptureFailure failure = (CaptureFailure) payload;
                    // A processing failure is logged with its cause. Like the final results, it
                    // then requires a done capture future, marks completion, and is posted as kind
                    // 4.
                    LogHelper.logFailure("ProcessingRequest", "onProcessFailure: request ID = " + request.requestId, failure);
                    final CaptureTracker tracker = request.tracker;
                    Threads.checkMainThread();
                    if (!tracker.aborted) {
                        Checks.checkState("onImageCaptured() must be called before onFinalResult()", tracker.captureFuture.isDone());
                        tracker.markCompleted();
                        Threads.checkMainThread();
                        final CaptureCallbacks callbacks = tracker.callbacks;
                        callbacks.executor.execute(new CallbackDispatch(callbacks, 4, failure));
                    }
                    return;
                }
                case 25: {
                    // Case 25 stores the new video source state first and reacts only when it
                    // differs from the previous one.
                    final VideoRecorder recorder = (VideoRecorder) target;
                    final SourceState state = (SourceState) payload;
                    final SourceState previous = recorder.videoSourceState;
                    recorder.videoSourceState = state;
                    if (previous != state) {
                        LogHelper.info("Recorder", "Video source has transitioned to state: " + state);
                        // Going INACTIVE with no active recording cancels any pending timeout and
                        // resets the recorder with false. With an active recording it sets
                        // pendingSourceInactive instead, and finalizes the in-progress session
                        // with code 4 unless that session has already stopped.
                        if (state == SourceState.INACTIVE) {
                            if (recorder.activeRecording == null) {
                                final TimeoutTask pending = recorder.pendingTimeout;
                                if (pending != null) {
                                    if (!pending.cancelled) {
                                        pending.cancelled = true;
                                        final Future future = pending.future;
                                        if (future != null) {
                                            // The cancelled flag makes this branch run at most
                                            // once per task. cancel(false) does not interrupt a
                                            // task that is already running, and the future
                                            // reference is then cleared.
                                            future.cancel(false);
                                            pending.future = null;
                                        }
                                    }
                                    recorder.pendingTimeout = null;
                                }
                                recorder.reset(false);
                            } else {
                                recorder.pendingSourceInactive = true;
                                final RecordingSession session = recorder.inProgressRecording;
                                if (session != null && !session.stopped) {
                                    recorder.finalizeRecording(session, 4, null);
                                }
                            }
                        } else if (state == SourceState.ACTIVE_NON_STREAMING) {
                            // On ACTIVE_NON_STREAMING, the encoder is handed to handleEncoder only
                            // if a source future exists and this call actually cancelled it. A
                            // future that is already done or cancelled returns false, and nothing
                            // more happens.
                            final Future transitionFuture = recorder.sourceFuture;
                            if (transitionFuture != null && transitionFuture.cancel(false)) {
                                final MediaEncoder encoder = recorder.videoEncoder;
                                if (encoder != null) {
                                    VideoRecorder.handleEncoder(encoder);
                                }
                            }
                        }
                    } else {
                        LogHelper.info("Recorder", "Video source transitions to the same state: " + state);
                    }
                    return;
                }
                case 26: {
                    // Case 26 re-posts a command onto another executor.
                    final Executor executor = (Executor) target;
                    final Runnable command = (Runnable) payload;
                    executor.execute(command);
                    return;
                }
                case 27: {
                    // Case 27 delivers a recording event to the session's listener.
                    final RecordingSession session = (RecordingSession) target;
                    final RecordEvent event = (RecordEvent) payload;
                    session.eventListener.accept(event);
                    return;
                }
                case 28: {
                    // Case 28 delivers a loaded typeface to the font callback.
                    final FontCallback fontCallback = (FontCallback) target;
                    final Typeface typeface = (Typeface) payload;
                    fontCallback.onFontLoaded(typeface);
                    return;
                }
                default: {
                    // Every unmatched caseId lands here. The payload must be an AtomicReference,
                    // and the consumer is read from it when run executes, then given the notice
                    // wrapped in a NoticeEvent.
                    final Notice notice = (Notice) target;
                    ((EventConsumer) ((AtomicReference) payload).get()).accept(new NoticeEvent(notice));
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable itself, so checked exceptions from a
            // case surface unwrapped even though run declares none. The outer throw is never
            // reached.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no exception type is tested here and the
        // original object propagates intact.
        throw (T) thrown;
    }

    /**
     * Nothing is validated here. Mismatched target or payload types surface only when run casts
     * them.
     */
    public DispatchRunnable(final Object target, final int caseId, final Object payload) {
        this.caseId = caseId;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Selects the branch in run. Any value not matched by a case, negative ones included, takes
     * the default branch.
     */
    public final int caseId;

    /**
     * The role varies with caseId. It is usually the receiver of the action, but in case 11 it is
     * the value being sent and in case 16 the exception being reported.
     */
    public final Object target;
    public final Object payload;
}
