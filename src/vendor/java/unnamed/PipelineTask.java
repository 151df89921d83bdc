/*
 * Carries two untyped references and a kind code; run casts them to the types that kind expects
 * and performs one small step. The steps forward results and events to callbacks, handle audio
 * source callbacks, release and errors, keep camera registry and use-case bookkeeping, wire input
 * and output surfaces into GL surface processors, check surface termination, or stop a camera
 * pipeline. The casts are unchecked, so whoever builds a task must pair each kind with matching
 * objects, or run fails with ClassCastException. Kinds 21, 22 and every value outside 0 to 28
 * reach the default branch.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.widget.TextView;

import com.lanredor.kyc.BlinkPassportStage;
import com.lanredor.kyc.BlinkStrings;
import com.lanredor.kyc.ui.DocumentCaptureActivity;
import com.lanredor.kyc.ui.NfcDebugPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

// Runs one of several small tasks, chosen by kind, on the two stored objects.
public final class PipelineTask implements Runnable {
    public final Object first, second;
    public final int kind;

    public PipelineTask(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 13, which expects a camera pipeline and a completer. The stopped flag lets component
     * teardown run at most once per pipeline, while the executor shutdown, thread quit and
     * completion below run on every call.
     */
    private void stopPipeline() {
        CameraPipeline pipeline = (CameraPipeline)this.first;
        Completer completer = (Completer)this.second;
        PipelineComponents components = pipeline.components;
        if (!((AtomicBoolean)components.stopped).getAndSet(true)) {
            FrameQueue frameQueue = (FrameQueue)components.frameQueue;
            frameQueue.getClass();
            // Marked inactive before the lock is taken; the current frame, count and pending
            // frames are then cleared together under the lock.
            frameQueue.active = false;
            synchronized (frameQueue.lock) {
                frameQueue.current = null;
                frameQueue.count = 0;
                frameQueue.pending.clear();
            }

            CameraPresenceSource presenceSource = (CameraPresenceSource)components.presenceSource;
            presenceSource.getClass();
            Log.i("PipePresenceSrc", "Stopping camera ID flow collection.");
            // Only the call that flips collecting from true to false cancels and drops the job, so
            // repeated stops do nothing here.
            if (presenceSource.collecting.compareAndSet(true, false)) {
                CollectionJob job = presenceSource.collectionJob;
                if (job != null) {
                    job.cancel(null);
                }

                presenceSource.collectionJob = null;
            }

            // Checked first so that stopping never creates the lazy resource just to close it.
            if (((LazyValue)components.lazyResource).isInitialized()) {
                SharedResource resource = (SharedResource)((LazyValue)components.lazyResource).getValue();
                synchronized (resource.lock) {
                    // The owner's current value is released once. An already closed resource fails
                    // this check with IllegalStateException, which leaves the stop unfinished and
                    // the completer unset.
                    if (resource.closed) {
                        throw new IllegalStateException("Check failed.");
                    }

                    ((Releasable)resource.owner.current.get()).release();
                    resource.closed = true;
                }
            }
        }

        // Shutdown and quit happen only for a pipeline that has a handler thread.
        if (pipeline.handlerThread != null) {
            Executor executor = pipeline.executor;
            if (executor instanceof SerialExecutor) {
                SerialExecutor serialExecutor = (SerialExecutor)executor;
                synchronized (serialExecutor.lock) {
                    // Checked under the executor's own lock, so concurrent stops call shutdown
                    // once.
                    if (!serialExecutor.delegate.isShutdown()) {
                        serialExecutor.delegate.shutdown();
                    }
                }
            }

            pipeline.handlerThread.quit();
        }

        // Completes with null even when teardown had already run earlier, so each stop call's
        // completer finishes.
        completer.set(null);
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                PendingEvent event = (PendingEvent)first;
                ((EventReceiver) second).receive(event);
                break;
            }
            case 1: {
                AudioInput audioInput = (AudioInput)first;
                AudioInputCallback callback = (AudioInputCallback) second;
                // States by ordinal: 0 and 1 accept a new callback, which is set only when it
                // differs; 2 is released and raises an illegal-state error; any other ordinal does
                // nothing.
                switch (audioInput.state.ordinal()) {
                    case 0:
                    case 1:
                        if (audioInput.callback != callback) {
                            audioInput.setCallback(callback);
                        }
                        break;
                    case 2:
                        Errors.illegalState("AudioSource is released");
                }
                break;
            }
            case 2: {
                AudioInput audioInput = (AudioInput)first; 
                Completer completer = (Completer)second; 
                audioInput.getClass();
                try {
                    // States 0 and 1 release the stream, reader and buffers, move to RELEASED and
                    // then fall through to the default; any other state only completes. Any
                    // throwable along the way fails the completer instead.
                    switch (audioInput.state.ordinal()) {
                        case 0:
                        case 1:
                            audioInput.setCallback(null);
                            audioInput.stream.released.getAndSet(true);
                            AudioReader reader = audioInput.reader;
                            // getAndSet lets the reader's shutdown task be queued only on the
                            // first release.
                            if (!reader.released.getAndSet(true)) {
                                reader.executor.execute(new AudioReaderTask(reader, 3));
                            }
                            audioInput.resetBuffers();
                            audioInput.setState(AudioInputState.RELEASED);
                        default:
                            completer.set(null);
                    }
                } catch(Throwable error) {
                    completer.setException(error);
                }
                break;
            }
            case 3: {
                AudioInput audioInput = (AudioInput)first;
                AudioCallbackBridge bridge = (AudioCallbackBridge) second;
                // Copies the input's current amplitude onto the recording session.
                double amplitude = audioInput.amplitude;
                ((RecordingSession)bridge.recorder).audioAmplitude = amplitude;
                break;
            }
            case 4: {
                AudioCallbackBridge bridge = (AudioCallbackBridge)first;
                Throwable error = (Throwable) second;
                bridge.getClass();
                LogHelper.logError("Recorder", "Error occurred after audio source started.", error);
                // Every error is logged, but only an AudioInputException reaches the error
                // handler.
                if (error instanceof AudioInputException) {
                    ((CallbackConsumer)bridge.errorHandler).accept(error);
                }
                break;
            }
            case 5: {
                TaskDispatcher dispatcher = (TaskDispatcher)first;
                Map result = (Map)second;
                ScanCallbackHandle handle = (ScanCallbackHandle)dispatcher.primary;
                // With no primary handle, the result is dropped silently.
                if (handle != null) {
                    handle.onResult(result);
                }
                break;
            }
            case 6: {
                TaskDispatcher dispatcher = (TaskDispatcher)first;
                String message = (String)second;
                ScanCallbackHandle handle = (ScanCallbackHandle)dispatcher.primary;
                if (handle != null) {
                    EngineHolder holder = handle.holder;
                    // The error is sent only while the handle is open and is still the holder's
                    // current one, so a replaced or closed handle reports nothing; the message
                    // goes out under the error code shown, with no details object.
                    if (!handle.closed.get() && ((AtomicReference)holder.second).get() == handle) {
                        EngineHolder channel = (EngineHolder)holder.third;
                        ((ResultSink)channel.first).send((String)channel.second, ((ErrorBuilder)channel.third).build("MOBILE_SCANNER_BARCODE_ERROR", message, (Object)null));
                    }
                }
                break;
            }
            case 7: {
                CaptureCallbackWrapper wrapper = (CaptureCallbackWrapper)this.first;
                CameraCaptureSession session = (CameraCaptureSession)this.second;
                // Passes -1 as the sequence id.
                wrapper.callback.onCaptureSequenceAborted(session, -1);
                break;
            }
            case 8: {
                CameraAvailabilityObserver observer = (CameraAvailabilityObserver)this.first;
                Set removedKeys = (Set)this.second;
                CameraRegistry registry = observer.registry;
                // Must run on the main thread, and the registry lock is then held for the whole
                // removal.
                ThreadChecks.checkMainThread();
                synchronized (registry.lock) {
                    Iterator keyIterator = removedKeys.iterator();

                    while (keyIterator.hasNext()) {
                        CameraKey removedKey = (CameraKey)keyIterator.next();
                        Iterator entryIterator = registry.entries.keySet().iterator();
                        // Matches are collected first and removed afterwards, so the key set is
                        // not modified while it is being iterated. Every entry sharing a removed
                        // key's id goes, whatever its other fields.
                        ArrayList matches = new ArrayList();

                        while (entryIterator.hasNext()) {
                            Object entry = entryIterator.next();
                            CameraKey key = (CameraKey)entry;
                            if (key.id.equals(removedKey.id)) {
                                matches.add(entry);
                            }
                        }

                        Iterator matchIterator = matches.iterator();

                        while (matchIterator.hasNext()) {
                            CameraKey match = (CameraKey)matchIterator.next();
                            registry.entries.remove(match);
                        }
                    }
                    break;
                }
            }
            case 9: {
                CaptureUseCase useCase = (CaptureUseCase)this.first;
                ControlOptions options = (ControlOptions)this.second;
                useCase.getCamera().getControl().apply(options);
                break;
            }
            case 10: {
                CameraHost host = (CameraHost)this.first;
                ControlRequest request = (ControlRequest)this.second;
                host.getCameraControl().submitRequest(request);
                break;
            }
            case 11: {
                UseCaseTracker tracker = (UseCaseTracker)this.first;
                CaptureUseCase useCase = (CaptureUseCase)this.second;
                synchronized (tracker.lock) {
                    tracker.activeUseCases.remove(useCase);
                    // When the last use case leaves, the release future completes and both
                    // references are cleared so that a later release starts fresh; getClass throws
                    // NullPointerException if no completer is set.
                    if (tracker.activeUseCases.isEmpty()) {
                        tracker.releaseCompleter.getClass();
                        tracker.releaseCompleter.set(null);
                        tracker.releaseCompleter = null;
                        tracker.releaseFuture = null;
                    }
                    break;
                }
            }
            case 12:
                ((CaptureResultConsumer)first).accept((CaptureData) second);
                break;
            case 13:
                this.stopPipeline();
                break;
            case 14:
                ((ListenerInterface)first).onEvent((MediaEvent) second);
                break;
            case 15:
                BackInvokerActivity._access$addObserverForBackInvoker((BackInvokerActivity)first, (BackDispatcher) second);
                break;
            case 16: {
                final AsyncJob job = (AsyncJob)this.first;
                final ResultCallback callback = (ResultCallback)this.second;
                try {
                    // Keeps the checked catch clauses below valid.
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    callback.onResult(job.task.result);
                } catch (ExecutionException e) {
                    callback.onError(e);
                } catch (InterruptedException e) {
                    callback.onError(e);
                }
                break;
            }
            case 17: {
                GlSurfaceProcessor processor = (GlSurfaceProcessor)this.first;
                FrameCallback frameCallback = (FrameCallback)this.second;
                processor.frameCallbacks.add(frameCallback);
                break;
            }
            case 18: {
                GlSurfaceProcessor processor = (GlSurfaceProcessor)this.first;
                OutputSurface output = (OutputSurface)this.second;
                // The consumer, of kind 1 with this processor and output, is passed along with the
                // GL executor when the surface is obtained. The surface is then registered with
                // the renderer and mapped from its output.
                CallbackConsumer closeConsumer = new CallbackConsumer(processor, 1, output);
                Surface surface = output.getSurface(processor.glExecutor, closeConsumer);
                processor.renderer.registerOutputSurface(surface);
                processor.outputSurfaces.put(output, surface);
                break;
            }
            case 19: {
                GlSurfaceProcessor processor = (GlSurfaceProcessor)this.first;
                InputSurfaceRequest request = (InputSurfaceRequest)this.second;
                ++processor.inputSurfaceCount;
                GlRenderer renderer = processor.renderer;
                // The renderer must be initialized and this must run on its GL thread, or the
                // checks fail before any texture is made.
                GlThreadChecks.checkInitialized(renderer.initialized, true);
                GlThreadChecks.checkThread(renderer.glThread);
                // The texture feeds the renderer's external texture, and its buffer takes the
                // requested resolution, for example 1920 by 1080.
                SurfaceTexture texture = new SurfaceTexture(renderer.externalTextureId);
                Size resolution = request.resolution;
                texture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
                Surface surface = new Surface(texture);
                GlExecutor glExecutor = processor.glExecutor;
                OptionApplier transformListener = new OptionApplier(processor, 3, request);
                // Transform updates and surface release both run on the GL executor, and the
                // releaser is given the texture and surface it is to free.
                request.setTransformationListener(glExecutor, transformListener);
                InputSurfaceReleaser releaser = new InputSurfaceReleaser(processor, request, texture, surface);
                request.provideSurface(surface, glExecutor, releaser);
                // Frame-available calls go to the processor on its GL handler.
                texture.setOnFrameAvailableListener(processor, processor.glHandler);
                break;
            }
            case 20: {
                StreamSpec spec = (StreamSpec) this.first;
                String stackTrace = (String)this.second;
                try {
                    // Blocks until the surface's termination future finishes; on success the used
                    // count drops by one and is logged with the total.
                    spec.terminationFuture.get();
                    spec.logSurfaceCount(StreamSpec.usedCount.decrementAndGet(), StreamSpec.totalCount.get(), "Surface terminated");
                } catch (Exception e) {
                    LogHelper.logErrorMessage("DeferrableSurface", "Unexpected surface termination for " + spec + "\nStack Trace:\n" + stackTrace);
                    // Any failure is logged with the given stack-trace text and then rethrown
                    // wrapped, with closed and use count read under the spec's lock.
                    synchronized (spec.lock) {
                        throw new IllegalArgumentException(
                                String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                        spec, spec.closed, spec.useCount), e);
                    }
                }
                break;
            }
            case 23: {
                DualSurfaceProcessor processor = (DualSurfaceProcessor) this.first;
                InputSurfaceRequest request = (InputSurfaceRequest) this.second;

                ++processor.inputSurfaceCount;
                DualGlRenderer renderer = processor.renderer;
                boolean isFront = request.front;
                Size size = request.resolution;

                GlThreadChecks.checkInitialized(renderer.initialized, true);
                GlThreadChecks.checkThread(renderer.glThread);
                // A front request binds the renderer's front texture id, and any other request
                // binds the back one.
                int textureId = isFront ? renderer.frontTextureId : renderer.backTextureId;
                SurfaceTexture texture = new SurfaceTexture(textureId);
                texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(texture);
                request.provideSurface(surface, processor.glExecutor, new DualInputSurfaceReleaser(processor, texture, surface));
                // Both textures are kept, but only the back texture gets a frame listener, so only
                // its frames signal the processor.
                if (isFront) {
                    processor.frontTexture = texture;
                } else {
                    processor.backTexture = texture;
                    texture.setOnFrameAvailableListener(processor, processor.glHandler);
                }
                break;
            }
            case 24: {
                DualSurfaceProcessor processor = (DualSurfaceProcessor) this.first;
                OutputSurface output = (OutputSurface) this.second;
                // Same as kind 18, except the consumer is built with kind 2.
                CallbackConsumer closeConsumer = new CallbackConsumer(processor, 2, output);
                Surface surface = output.getSurface(processor.glExecutor, closeConsumer);
                processor.renderer.registerOutputSurface(surface);
                processor.outputSurfaces.put(output, surface);
                break;
            }
            case 25: {
                Executor executor = (Executor)this.first;
                PendingTask task =(PendingTask)this.second;
                // A null task fails here with NullPointerException rather than inside the
                // executor.
                Objects.requireNonNull(task);
                // The task runs on the given executor inside a wrapper of kind 16.
                executor.execute(new RotationRunnable(task, 16));
                break;
            }
            case 26: {
                EncoderSession session = (EncoderSession)this.first;
                Completer completer = (Completer)this.second;
                // Kinds 26 and 27 drop a completer or a request from the session's pending
                // collections.
                session.pendingCompleters.remove(completer);
                break;
            }
            case 27: {
                EncoderSession session = (EncoderSession)this.first;
                EncoderRequest request = (EncoderRequest)this.second;
                session.pendingRequests.remove(request);
                break;
            }
            case 28: {
                Map.Entry entry = (Map.Entry)this.first;
                // The entry's key is the callback, and its value is unused.
                CameraEvent event = (CameraEvent)this.second;
                ((ResultCallback)entry.getKey()).onResult(event);
                break;
            }
            // Reached by every kind without its own case, including 21 and 22, treating first as a
            // result callback and second as a camera event.
            default:
                ((ResultCallback)this.first).onResult((CameraEvent)this.second);
        }
    }
}
