/*
 * Two-parameter suspend lambda with thirteen bodies selected by kind. The bodies cover delivering
 * state events to one receiver or to every registered listener, passing passport stage and chip
 * results to the Flutter plugin, releasing resources, resolving strings, registering a lifecycle
 * observer, checking frame rates, refreshing the camera list, draining a queue in batches, and
 * updating the capture template and 3A parameters. invoke calls create to copy target and argument
 * into a fresh instance with the caller's completion, then runs invokeSuspend once, resuming with
 * Unit. Kinds 6 and 9 take their target from the value passed to create.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import com.lanredor.kyc.BlinkPassportChip;
import com.lanredor.kyc.BlinkPassportStage;
import com.lanredor.kyc.flutter.BlinkKycPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class KycFlowCoroutine extends ContinuationImpl implements SuspendFunction2 {
    // Selects which of the suspend bodies below this instance runs.
    public final int kind;

    public Object target;

    public final Object argument;

    /**
     * Constructor overload that puts completion first; create uses it for kinds 10 and 11.
     */
    public KycFlowCoroutine(Continuation completion, Object target, Object argument, int kind) {
        super(2, completion);
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        UnitResult unit = UnitResult.INSTANCE;
        switch (kind) {
            // Kinds 3, 5 and 7 return the body's value (a map, a resolved string and a boolean);
            // every other kind discards the value and returns Unit.
            case 3:
            case 5:
            case 7:
                return ((KycFlowCoroutine) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(unit);
            case 9:
                ((KycFlowCoroutine) create((Continuation) completion, scope)).invokeSuspend(unit);
                return unit;
            default:
                ((KycFlowCoroutine) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        // Each kind rebuilds itself with its own target and argument; the choice of constructor
        // overload decides where completion goes.
        switch (kind) {
            case 0:
                return new KycFlowCoroutine((StateReceiver) target, (StateEvent) argument, completion, 0);
            case 1:
                return new KycFlowCoroutine((ListenerRegistry) target, (StateEvent) argument, completion, 1);
            case 2:
                return new KycFlowCoroutine((BlinkKycPlugin) target, (BlinkPassportStage) argument, completion, 2);
            case 3:
                return new KycFlowCoroutine((BlinkKycPlugin) target, (BlinkPassportChip) argument, completion, 3);
            case 4:
                return new KycFlowCoroutine((ResourceHandle) target, (CompletionHandle) argument, completion, 4);
            case 5:
                return new KycFlowCoroutine((StringResolver) target, (String) argument, completion, 5);
            case 6:
                {
                    // Kind 6 stores the value passed to create, which is the coroutine scope, in
                    // target. Kind 9 does the same, but there the value is the item to queue.
                    KycFlowCoroutine coroutine = new KycFlowCoroutine((LifecycleScope) argument, completion, 6);
                    coroutine.target = value;
                    return coroutine;
                }
            case 7:
                return new KycFlowCoroutine((CaptureSessionHost) target, (List) argument, completion, 7);
            case 8:
                return new KycFlowCoroutine((CameraPresenceSource) target, (ResultCompleter) argument, completion, 8);
            case 9:
                {
                    KycFlowCoroutine coroutine = new KycFlowCoroutine((PruningQueue) argument, completion, 9);
                    coroutine.target = value;
                    return coroutine;
                }
            case 10:
                return new KycFlowCoroutine(completion, (Set) target, (CaptureController) argument, 10);
            case 11:
                return new KycFlowCoroutine(completion, (CaptureController) target, (SettingsRequest) argument, 11);
            default:
                return new KycFlowCoroutine((ConfigResolver) target, (ConfigUpdate) argument, completion, 12);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0:
                // Each body first rethrows if the coroutine was resumed with a failure.
                ResultChecks.throwOnFailure(result);
                ((StateReceiver) target).onState(((StateEvent) argument).value);
                return UnitResult.INSTANCE;
            case 1:
                {
                    ResultChecks.throwOnFailure(result);
                    // Delivers the same event value to every listener in iteration order; an empty
                    // registry delivers nothing.
                    Iterator iterator = ((ListenerRegistry) target).listeners.iterator();
                    while (iterator.hasNext()) {
                        ((StateListener) iterator.next()).onState(((StateEvent) argument).value);
                    }
                    return UnitResult.INSTANCE;
                }
            case 2:
                {
                    ResultChecks.throwOnFailure(result);
                    PluginChannel channel = ((BlinkKycPlugin) target).channel;
                    if (channel != null) {
                        channel.invokeMethod("passportStage", ((BlinkPassportStage) argument).name(), null);
                    }
                    return UnitResult.INSTANCE;
                }
            case 3:
                ResultChecks.throwOnFailure(result);
                return BlinkKycPlugin.access$toMap((BlinkKycPlugin) target, (BlinkPassportChip) argument);
            case 4:
                {
                    ResultChecks.throwOnFailure(result);
                    ResourceHandle resource = (ResourceHandle) target;
                    // Either handle may be null; the resource is released before the completion is
                    // completed with null.
                    if (resource != null) {
                        resource.release();
                    }
                    CompletionHandle completion = (CompletionHandle) argument;
                    if (completion != null) {
                        completion.complete(null);
                    }
                    return UnitResult.INSTANCE;
                }
            case 5:
                ResultChecks.throwOnFailure(result);
                return ((StringResolver) target).resolve((String) argument);
            case 6:
                {
                    ResultChecks.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) target;
                    LifecycleScope lifecycleScope = (LifecycleScope) argument;
                    LifecycleBase lifecycle = lifecycleScope.lifecycle;
                    // The observer is added only when the lifecycle state is at or after
                    // INITIALIZED in enum order; otherwise the Job found in this coroutine's
                    // context, if any, is cancelled.
                    if (((LifecycleStateHolder) lifecycle).state.compareTo(LifecycleState.INITIALIZED) >= 0) {
                        lifecycle.addObserver(lifecycleScope);
                    } else {
                        JobHandle job = (JobHandle) scope.getContext().get(JobKeys.JOB);
                        if (job != null) {
                            job.cancel(null);
                        }
                    }
                    return UnitResult.INSTANCE;
                }
            case 7:
                {
                    ResultChecks.throwOnFailure(result);
                    List entries = (List) argument;
                    // Merges the config of every use-case entry, then checks the upper bound of
                    // the merged frame-rate range: an upper bound of 60 gives true, 30 gives
                    // false.
                    ConfigMerger merger = new ConfigMerger();
                    for (Object entry : entries) {
                        merger.add(((UseCaseEntry) entry).config);
                    }
                    // True when the merged frame rate range goes above 30 fps.
                    return ((Number) merger.build().settings.getFrameRateRange().getUpper()).intValue() > 30;
                }
            case 8:
                {
                    ResultCompleter completer = (ResultCompleter) argument;
                    CameraPresenceSource source = (CameraPresenceSource) target;
                    // The fields are read before the failure check; a failure rethrown here is not
                    // caught below.
                    ResultChecks.throwOnFailure(result);
                    try {
                        String[] cameraIdList = source.cameraManager.getCameraIdList();
                        ArrayList cameras = new ArrayList<>();
                        // Each system camera ID becomes an entry. An ID that throws
                        // IllegalArgumentException is logged and skipped, so the list can be
                        // shorter than cameraIdList.
                        for (String cameraId : cameraIdList) {
                            CameraIdEntry entry;
                            try {
                                entry = CameraIdEntries.create(cameraId, null, null);
                            } catch (IllegalArgumentException e) {
                                Log.w("PipePresenceSrc", "Could not create CameraIdentifier for system ID: " + cameraId, e);
                                entry = null;
                            }
                            if (entry != null) {
                                cameras.add(entry);
                            }
                        }
                        Log.d("PipePresenceSrc", "[FetchData] Refreshed camera list from hardware: " + cameras);
                        // On success, the list is published and the completer receives it. If
                        // listing fails, a null list is published with the exception and the
                        // completer fails with it.
                        source.publish(cameras, null);
                        completer.set(cameras);
                    } catch (Exception e) {
                        Log.e("PipePresenceSrc", "[FetchData] Failed to refresh camera list from hardware.", e);
                        source.publish(null, e);
                        completer.setException(e);
                    }
                    return UnitResult.INSTANCE;
                }
            case 9:
                {
                    ResultChecks.throwOnFailure(result);
                    PruningQueue queue = (PruningQueue) argument;
                    ItemDeque pending = (ItemDeque) queue.pending;
                    // The item passed to create goes first, ahead of everything drained from the
                    // channel.
                    pending.addLast(target);
                    EventChannel channel = (EventChannel) queue.channel;
                    // Drain everything already queued so only the batch gets processed.
                    for (Object next = channel.tryReceive(); !(next instanceof ChannelFailure); next = channel.tryReceive()) {
                        // Drained values are passed through checkValue before they are added.
                        ChannelResults.checkValue(next);
                        pending.addLast(next);
                    }
                    // The whole batch goes to the processor in a single process call.
                    Log.d("", "PruningProcessingQueue: Pruning " + pending);
                    ((QueueProcessor) queue.processor).process(pending);
                    return UnitResult.INSTANCE;
                }
            case 10:
                ResultChecks.throwOnFailure(result);
                // Does nothing when the set is empty.
                if (!((Set) target).isEmpty()) {
                    ConfigResolver resolver = new ConfigResolver((Set) target, true);
                    MergedConfig merged;
                    // The merged config is used only when the merger reports itself valid.
                    if (((ConfigMerger) resolver.merger.getValue()).isValid()) {
                        merged = (MergedConfig) resolver.mergedConfig.getValue();
                    } else {
                        merged = null;
                    }
                    int templateType;
                    // The template type falls back to 1 when there is no valid merged config or no
                    // settings, or when the settings hold -1.
                    if (merged != null) {
                        SessionSettings settings = merged.settings;
                        if (settings != null) {
                            int type = settings.templateType;
                            // -1 means no template type was set.
                            templateType = type != -1 ? type : 1;
                        } else {
                            templateType = 1;
                        }
                    } else {
                        templateType = 1;
                    }
                    boolean changed = true;
                    CaptureController controller;
                    // The compare-and-set happens under the controller's lock, and applySettings
                    // runs outside the lock only when the value changed. For example, stored 1 and
                    // resolved 3 stores 3 and calls applySettings; resolved 1 changes nothing.
                    synchronized (((CaptureController) argument).lock) {
                        controller = (CaptureController) argument;
                        if (controller.templateType != templateType) {
                            controller.templateType = templateType;
                        } else {
                            changed = false;
                        }
                    }
                    if (changed) {
                        controller.applySettings();
                    }
                }
                return UnitResult.INSTANCE;
            case 11:
                {
                    ResultChecks.throwOnFailure(result);
                    CaptureController controller = (CaptureController) target;
                    long version = ((SettingsRequest) argument).version;
                    CameraSession session = controller.session;
                    // Without an active session, every pending request fails with
                    // CameraInactiveException.
                    if (session == null) {
                        controller.failPending(new CameraInactiveException("Camera is not active."));
                    } else {
                        boolean current;
                        synchronized (controller.lock) {
                            // Only a request whose version still equals activeVersion is applied;
                            // a stale one is dropped without failing any pending requests.
                            current = version == controller.activeVersion;
                        }
                        if (current) {
                            int flashMode;
                            int templateType;
                            boolean torchEnabled;
                            Integer exposureOverride;
                            Integer focusModeOverride;
                            synchronized (controller.lock) {
                                // All settings are read together under one lock so they come from
                                // the same state; the modes are then computed outside the lock.
                                flashMode = controller.flashMode;
                                templateType = controller.templateType;
                                torchEnabled = controller.torchEnabled;
                                exposureOverride = controller.exposureOverride;
                                focusModeOverride = controller.focusModeOverride;
                            }
                            int aeMode = controller.resolveAeMode(flashMode, torchEnabled, exposureOverride);
                            int afMode;
                            // An explicit focus override wins; otherwise template 3 selects AF
                            // mode 3 and any other template selects 4.
                            if (focusModeOverride != null) {
                                afMode = focusModeOverride;
                            } else if (templateType == 3) {
                                afMode = 3;
                            } else {
                                afMode = 4;
                            }
                            // The requested AE mode is passed through supportedAeMode against this
                            // camera's characteristics.
                            Integer aeModeValue = CameraModes.supportedAeMode(controller.camera.characteristics, aeMode);
                            KeyValuePair aePair = new KeyValuePair(CaptureRequest.CONTROL_AE_MODE, aeModeValue);
                            CameraCharacteristicsView characteristics = controller.camera.characteristics;
                            // Fall back to the first supported auto focus mode.
                            if (!CameraModes.afModes(characteristics).contains(afMode)) {
                                // For example, if mode 3 is requested but unsupported and 4 is
                                // supported, 4 is used; if neither 4 nor 1 is supported, 0 is
                                // used.
                                if (CameraModes.afModes(characteristics).contains(4)) {
                                    afMode = 4;
                                } else if (CameraModes.afModes(characteristics).contains(1)) {
                                    afMode = 1;
                                } else {
                                    afMode = 0;
                                }
                            }
                            KeyValuePair afPair = new KeyValuePair(CaptureRequest.CONTROL_AF_MODE, afMode);
                            // AWB mode 1 is used when supported, otherwise 0.
                            int awbMode = CameraModes.awbModes(controller.camera.characteristics).contains(1) ? 1 : 0;
                            KeyValuePair[] params = new KeyValuePair[3];
                            params[0] = aePair;
                            params[1] = afPair;
                            params[2] = new KeyValuePair(CaptureRequest.CONTROL_AWB_MODE, awbMode);
                            Map map = MapUtils.fromPairs(params);
                            try {
                                // Sends the three 3A keys as one update. The pending requests are
                                // copied under the lock so that the completion callback gets a
                                // fixed list; any exception from the update fails the pending
                                // requests.
                                PendingUpdate update = session.updateParameters(map, UpdateMode.DEFAULT, UpdateTags.NONE);
                                List requests;
                                synchronized (controller.lock) {
                                    requests = ListUtils.copyOf(controller.pendingRequests);
                                }
                                CompletionCallback callback = new CompletionCallback(requests, 4, controller);
                                ((JobImpl) update).invokeOnCompletion(callback);
                            } catch (Exception e) {
                                controller.failPending(e);
                            }
                        }
                    }
                    return UnitResult.INSTANCE;
                }
            default:
                {
                    ResultChecks.throwOnFailure(result);
                    // Every kind above 11 hands the update's config to the resolver.
                    ConfigResolver resolver = (ConfigResolver) target;
                    ConfigValue config = ((ConfigUpdate) argument).config;
                    resolver.apply(config);
                    return UnitResult.INSTANCE;
                }
        }
    }

    /**
     * Constructor for kinds 6 and 9, which leaves target unset for create to fill in.
     */
    public KycFlowCoroutine(Object argument, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.argument = argument;
    }

    public KycFlowCoroutine(Object target, Object argument, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
