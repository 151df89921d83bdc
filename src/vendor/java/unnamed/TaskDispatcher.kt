/*
 * Provides many unrelated callback behaviours in one class, selected by the integer `kind` and two
 * untyped slots, `primary` and `secondary`. Each method casts the slots to the types its kind
 * expects. Calling a method on an instance built for a different kind therefore fails with a
 * ClassCastException. The behaviours include message-channel decoding and replies, filling audio
 * encoder buffers from a microphone or silent stream, a camera zoom range and zoom requests,
 * opening a camera, fanning out capture-session events, emoji span building and flow collection.
 * Some kinds chain through one another: kind 6 replies go through a kind 7 wrapper, and kind 15
 * nests a kind 14 instance.
 */
package unnamed

import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.MediaCodec
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.Range
import android.util.Rational
import java.nio.ByteBuffer
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock

// One class serving many small callbacks; `kind` selects which behaviour an instance has.
class TaskDispatcher : ZoomController, TimeRange, ValueSupplier, CancelAware, ReplyHandler, BinaryHandler,
    EmojiSpanCallback, ResultCallback, ProviderBinder, ValueFlow {

    /**
     * Chooses the branch taken in the first constructor, onFailure, dispatch and invokeSuspend.
     * Methods without a `when` just assume their kind's slot types.
     */
    @JvmField
    val kind: Int

    /**
     * What this slot holds depends on `kind`. For example, it holds a CameraInfoHolder for zoom
     * and a ManagerProvider for openCamera.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Also typed by `kind`. For example, it holds the MessageChannel for kind 6 and the zoom Range
     * for the zoom methods.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Only kinds 10, 14, 15 and 16 get preset slots. Any other kind leaves both slots null until
     * they are assigned later.
     */
    constructor(kind: Int) {
        this.kind = kind
        val emptyList = EmptyListObject.INSTANCE
        when (kind) {
            10 -> {
                primary = ReentrantLock()
                secondary = LinkedHashMap<Any?, Any?>()
            }
            14 -> {
                primary = CaptureSessionHandle()
                secondary = StateHolders.create(emptyList)
            }
            15 -> {
                val container = StateContainer()
                container.state = StateHolders.create(emptyList)
                primary = container
                // Kind 15 builds a nested kind 14 dispatcher, so it also gets its own
                // CaptureSessionHandle and state holder.
                secondary = TaskDispatcher(14)
            }
            16 -> {
                primary = EmptySetObject.INSTANCE
                secondary = EmptyMapObject.INSTANCE
            }
            else -> {
            }
        }
    }

    /**
     * `flag` is not read. handleMessage uses this form with kind 7 to pair a reply with its
     * channel owner.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Only `id` and `channel` are stored; `resolver` is not kept.
     */
    constructor(id: String, channel: ChannelEndpoint, resolver: ChannelResolver) {
        kind = 2
        secondary = id
        primary = channel
    }

    /**
     * The channel is stored before this instance registers as its handler. As a result,
     * handleMessage can find the channel in `secondary`. `primary` must hold an
     * IncomingMessageHandler before any message arrives.
     */
    constructor(messenger: Messenger) {
        kind = 6
        val channel = MessageChannel(messenger, "dev.steenbakker.mobile_scanner/scanner/event")
        secondary = channel
        channel.setHandler(this)
    }

    /**
     * get() later uses the Rational as the base rate when resolving sample rates.
     */
    constructor(constraints: AudioConfigSource, baseRate: Rational) {
        kind = 4
        primary = constraints
        secondary = baseRate
    }

    constructor(constraints: ConstraintSet, metadata: MetadataSet) {
        kind = 13
        primary = constraints
        secondary = metadata
    }

    /**
     * openCamera reads the CameraManager from `primary` and the executor or handler from
     * `secondary`.
     */
    constructor(provider: ManagerProvider, threads: CameraThreads) {
        kind = 12
        primary = provider
        secondary = threads
    }

    /**
     * createResult pairs this name with the annotations gathered by addAnnotation.
     */
    constructor(name: String) {
        kind = 26
        secondary = null
        primary = name
    }

    constructor(primary: Any?, kind: Int, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Installs a SpanTextWatcher on the field and replaces its editable factory with one shared
     * WatcherEditableFactory.
     */
    constructor(editText: CompatEditText) {
        kind = 21
        primary = editText
        val watcher = SpanTextWatcher(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // The shared factory is created once; the watcher class lookup may fail on some platforms.
        if (WatcherEditableFactory.instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two factories.
            synchronized(WatcherEditableFactory.LOCK) {
                if (WatcherEditableFactory.instance == null) {
                    val factory = WatcherEditableFactory()
                    try {
                        WatcherEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            WatcherEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                    }
                    // The factory is published even if the class lookup above threw, leaving
                    // watcherClass unset.
                    WatcherEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(WatcherEditableFactory.instance)
    }

    /**
     * Decodes the bytes with the channel's codec and passes them to the handler with a kind 7
     * reply wrapper (this as `secondary`, `result` as `primary`). If the handler throws a
     * RuntimeException, the sender still gets a null reply.
     */
    override fun handleMessage(buffer: ByteBuffer?, result: BinaryReply) {
        val channel = secondary as MessageChannel
        try {
            (primary as IncomingMessageHandler).onMessage(
                channel.codec.decodeMessage(buffer),
                TaskDispatcher(this, result, 7, false)
            )
        } catch (exception: RuntimeException) {
            Log.e("BasicMessageChannel#" + channel.name, "Failed to handle message", exception)
            result.reply(null)
        }
    }

    /**
     * Runs on a kind 7 wrapper. `secondary` is the kind 6 dispatcher, whose `secondary` is the
     * channel, so the event is encoded with that channel's codec before replying.
     */
    override fun sendEvent(message: Any?) {
        (primary as BinaryReply).reply(((secondary as TaskDispatcher).secondary as MessageChannel).codec.encodeMessage(message))
    }

    /**
     * Dropping the sink stored by setCallback stops this instance from holding it after
     * cancellation.
     */
    override fun onCancel() {
        primary = null
    }

    /**
     * A status of 0 posts the typeface to the callback. Any other status posts a failure task
     * carrying that status. Both run on the handler's thread.
     */
    fun resultReceiver(result: TypefaceResult) {
        val handler = secondary as Handler
        val callback = primary as CallbackFlow
        val status = result.result
        if (status == 0) {
            handler.post(TypefaceCallbackTask(callback, 1, result.typeface))
            return
        }
        handler.post(FailureCallbackTask(callback, status))
    }

    /**
     * Copies the annotation map, so later addAnnotation calls do not change a result already
     * built. An instance with no annotations yields an empty map.
     */
    fun createResult(): NamedAttributes {
        return NamedAttributes(
            primary as String,
            if ((secondary as HashMap<*, *>?) == null) Collections.EMPTY_MAP
            else Collections.unmodifiableMap(HashMap(secondary as HashMap<Any?, Any?>))
        )
    }

    /**
     * A glyph with flag bit 4 set is accepted without a span. Otherwise the SpannableResult is
     * created on the first glyph, reusing `builder` if it is already Spannable. Later glyphs add
     * spans to that same result. The method always returns true.
     */
    override fun applyStyle(builder: CharSequence, start: Int, end: Int, glyph: EmojiGlyph): Boolean {
        if ((glyph.flags and 4) > 0) {
            return true
        }
        if ((primary as SpannableResult?) == null) {
            val text = if (builder is Spannable) builder else SpannableString(builder)
            primary = SpannableResult(text)
        }
        val span = GlyphSpan(glyph)
        (primary as SpannableResult).setSpan(span, start, end, 33)
        return true
    }

    override fun onFailure(error: Throwable) {
        // The do/while(false) block lets each branch leave early with `break`.
        capture@ do {
            when (kind) {
                5 -> {
                    val audioStream = secondary as AudioCapture
                    // The failure belongs to an older buffer provider, so it is ignored.
                    if (audioStream.bufferProvider !== primary as InputBufferProvider) {
                        break
                    }
                    Logger.debug("AudioSource", "Unable to get input buffer, the BufferProvider could be transitioning to INACTIVE state.")
                    // An IllegalStateException is only logged. Other errors go to the listener on
                    // its executor, if both are set.
                    if (error is IllegalStateException) {
                        break
                    }
                    val executor = audioStream.callbackExecutor
                    val listener = audioStream.callback
                    if (executor != null && listener != null) {
                        executor.execute(TaskRunnable(listener, 4, error))
                    }
                }
                18 -> {
                    // The current request is compared and cleared on the main thread. A stale
                    // request that is no longer current is ignored.
                    ThreadChecks.checkMainThread()
                    val request = primary as CaptureRequestBundle
                    val captureNode = secondary as CaptureNodeState
                    if (request !== captureNode.currentRequest as CaptureRequestBundle?) {
                        break
                    }
                    Logger.warn("CaptureNode", "request aborted, id=" + (captureNode.currentRequest as CaptureRequestBundle).requestId)
                    (captureNode.listenerHolder as ListenerHolder?)?.listener = null
                    captureNode.currentRequest = null
                }
                20 -> {
                    val target = (primary as OutputConfig).target
                    // A cancellation on target 2 is logged at debug level. Every other failure is
                    // logged as an error with the target's name.
                    if (target == 2 && error is CancellationException) {
                        Logger.debug("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
                    } else {
                        Logger.error("DualSurfaceProcessorNode", "Downstream node failed to provide Surface. Target: ".plus(TargetNames.describe(target)), error)
                    }
                }
                else -> {
                    val encoder = (secondary as EncoderSession).encoder
                    // The failed buffer leaves the pending set. The error is then reported with
                    // code 1 for a CodecException and code 0 for anything else.
                    encoder.pendingBuffers.remove(primary as PendingBuffer)
                    if (error is MediaCodec.CodecException) {
                        encoder.handleEncodeError(error.message, 1, error)
                    } else {
                        encoder.handleEncodeError(error.message, 0, error)
                    }
                }
            }
            break@capture
        } while (false)
    }

    /**
     * Builds fixed audio settings: source 5, format 2 and one channel. Only the two sample rates
     * are computed, by resolving a 44100 Hz target against the base rate in `secondary`.
     */
    override fun get(): Any? {
        Logger.debug("AudioConfigUtil", "Using default AUDIO source: 5")
        Logger.debug("AudioConfigUtil", "Using default AUDIO source format: 2")
        Logger.debug("DefAudioResolver", "Using fallback AUDIO channel count: 1")
        val rates = SampleRateResolver.resolve(44100, 1, secondary as Rational)
        val captureRate = rates.captureRate
        val encodeRate = rates.encodeRate
        Logger.debug(
            "DefAudioResolver",
            "Using AUDIO sample rate resolved from AudioSpec: Capture sample rate: " + captureRate +
                "Hz. Encode sample rate: " + encodeRate + "Hz."
        )
        // The builder's fields are first set to -1 and then overwritten. Every field therefore has
        // a value before build().
        val supportedValues = AudioSettingsDefaults.supportedValues
        val builder = SettingsBuilder(0)
        val unset: Int = -1
        builder.source = unset
        builder.captureSampleRate = unset
        builder.encodeSampleRate = unset
        builder.channelCount = unset
        builder.audioFormat = unset
        builder.source = 5
        builder.audioFormat = 2
        builder.channelCount = 1
        builder.captureSampleRate = captureRate
        builder.encodeSampleRate = encodeRate
        return builder.build()
    }

    override fun getEndOffset(): Long {
        // Both offsets come from the wrapped source and pass through the mapper in `primary`
        // before being returned.
        return (primary as TimeMapper).apply((secondary as TimeRangeSource).getEndOffset()) as Long
    }

    override fun getStartOffset(): Long {
        return (primary as TimeMapper).apply((secondary as TimeRangeSource).getStartOffset()) as Long
    }

    /**
     * The zoom bounds are read from the Range in `secondary`. For example, Range(1.0, 8.0) gives a
     * minimum of 1.0 and a maximum of 8.0.
     */
    override fun getMinValue(): Float {
        val range = secondary as Range<*>
        return (range.lower as Number).toFloat()
    }

    override fun getMaxValue(): Float {
        val range = secondary as Range<*>
        return (range.upper as Number).toFloat()
    }

    /**
     * The crop region is always the sensor's full active array size.
     */
    override fun getCropRegion(): Rect {
        val metadata = (primary as CameraInfoHolder).metadata
        val key = CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE
        return (metadata as MetadataStore).get(key) as Rect
    }

    /**
     * Removes the zoom ratio from the default request type. On API 34 and later it also removes
     * the settings override key that applyZoom may have added.
     */
    override fun resetZoom(control: RequestControl): ControlResult {
        val keys = arrayListOf<CaptureRequest.Key<*>>(CaptureRequest.CONTROL_ZOOM_RATIO)
        if (Build.VERSION.SDK_INT >= 34) {
            keys.add(CaptureRequest.CONTROL_SETTINGS_OVERRIDE)
        }
        return control.removeParameters(keys, RequestType.DEFAULT)
    }

    override fun applyZoom(zoomRatio: Float, control: RequestControl): ControlResult {
        val min = getMinValue()
        // A ratio outside the range throws IllegalArgumentException. For example, 10.0 against a
        // maximum of 8.0 fails before any parameter is set.
        require(zoomRatio <= getMaxValue() && min <= zoomRatio)
        val parameters = mutableMapOf<CaptureRequest.Key<*>, Any>(CaptureRequest.CONTROL_ZOOM_RATIO to zoomRatio)
        if (Build.VERSION.SDK_INT >= 34) {
            val metadata = (primary as CameraInfoHolder).metadata
            val overrides = (metadata as MetadataStore).get(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES) as IntArray?
            if (overrides != null && overrides.contains(1)) {
                parameters[CaptureRequest.CONTROL_SETTINGS_OVERRIDE] = 1
            }
        }
        return control.addParameters(parameters)
    }

    override fun getText(): Any? {
        return primary as SpannableResult?
    }

    override fun setCallback(sink: CancelTarget) {
        primary = sink
    }

    /**
     * An existing entry is reused only if it holds this same key (by identity) and already has a
     * value. Otherwise the source payload is resolved into a new entry.
     */
    override fun bindProvider(callback: BoundProvider): BoundProvider {
        val provider = primary as ProviderKey
        val existing = callback as? BoundEntry
        if (existing != null && existing.key === provider && existing.value != null) {
            return existing
        }
        val source = provider.source
        val resolved = (secondary as ProviderScope).resolve(source.payload as ProviderParams)
        val entry = BoundEntry()
        entry.key = provider
        entry.value = resolved
        return entry
    }

    fun onSessionClosed(cameraId: String) {
        // Every registered session StateCallback gets the event, with the handle in `primary`
        // standing in as the session.
        for (callback in (secondary as SessionCallbacks).callbacks as List<CameraCaptureSession.StateCallback>) {
            callback.onClosed(primary as CaptureSessionHandle)
        }
    }

    fun onSessionConfigureFailed(cameraId: String) {
        for (callback in (secondary as SessionCallbacks).callbacks as List<CameraCaptureSession.StateCallback>) {
            callback.onConfigureFailed(primary as CaptureSessionHandle)
        }
    }

    fun onSessionConfigured(cameraId: String) {
        for (callback in (secondary as SessionCallbacks).callbacks as List<CameraCaptureSession.StateCallback>) {
            callback.onConfigured(primary as CaptureSessionHandle)
        }
    }

    fun openCamera(cameraId: String, callback: CameraDevice.StateCallback) {
        val threads = secondary as CameraThreads
        val manager = (primary as ManagerProvider).get() as CameraManager
        val section = TraceNames.forCamera(cameraId) + "#openCamera"
        try {
            Trace.beginSection(section)
            // API 28 and later open the camera on an executor. Older versions use the handler
            // overload. The trace section is ended in `finally`, so it closes even if openCamera
            // throws.
            if (Build.VERSION.SDK_INT >= 28) {
                val executor = threads.executor.value as Executor
                manager.openCamera(cameraId, executor, callback)
            } else {
                manager.openCamera(cameraId, callback, threads.handler())
            }
        } finally {
            Trace.endSection()
        }
    }

    fun postResult(result: Map<*, *>) {
        // The result is posted to the main looper as a kind 5 task, so this method can be called
        // from any thread.
        Handler(Looper.getMainLooper()).post(TaskRunnable(this, 5, result))
    }

    /**
     * The map is created on first use. It is keyed by annotation type, so a second annotation of
     * the same type replaces the first.
     */
    fun addAnnotation(annotation: Annotation) {
        if ((secondary as HashMap<*, *>?) == null) {
            secondary = HashMap<Any?, Any?>()
        }
        (secondary as HashMap<Any?, Any?>)[annotation.annotationClass.java] = annotation
    }

    override fun dispatch(event: Any?) {
        body@ do {
            when (kind) {
                // Kind 18 ignores the event.
                18 -> break
                20 -> {
                    val surfaceOutput = event as SurfaceOutputHandle
                    val node = secondary as SettingsBuilder
                    val processorNode = node.source as ProcessorNode
                    // The processor node is already released, so the surface output is closed here
                    // instead of being handed on.
                    if (processorNode.released.get()) {
                        surfaceOutput.close()
                        break
                    }
                    val callback = TaskRunnable(processorNode, 24, surfaceOutput)
                    processorNode.executeSafely(callback, CloseTask(surfaceOutput, 9))
                }
                5 -> {
                    val packet = event as EncoderInputBuffer
                    val audioStream = secondary as AudioCapture
                    val isStarted = audioStream.sendingAudio
                    val silentStream = audioStream.silentStream
                    var stream: AudioStreamReader = silentStream
                    val micStream = audioStream.microphoneStream
                    // The packet is cancelled if audio is not being sent or it came from a
                    // provider other than the current one. These early exits skip
                    // requestNextBuffer.
                    if (!isStarted || audioStream.bufferProvider !== primary as InputBufferProvider) {
                        packet.cancel()
                        break
                    }
                    if (audioStream.retrying) {
                        StateChecks.checkState(null, audioStream.retryStartNs > 0L)
                        // While retrying, the microphone is started again once retryIntervalNs has
                        // passed since retryStartNs. On success the silent stream stops. On
                        // failure the timer restarts, so the next attempt waits a full interval
                        // again.
                        if (System.nanoTime() - audioStream.retryStartNs >= audioStream.retryIntervalNs) {
                            StateChecks.checkState(null, audioStream.retrying)
                            try {
                                micStream.start()
                                Logger.debug("AudioSource", "Retry start AudioStream succeed")
                                silentStream.stop()
                                silentStream.started.set(false)
                                audioStream.retrying = false
                            } catch (e: AudioStreamException) {
                                Logger.error("AudioSource", "Retry start AudioStream failed", e)
                                audioStream.retryStartNs = System.nanoTime()
                            }
                        }
                    }
                    // The packet is filled from the silent stream while retrying and from the
                    // microphone otherwise.
                    if (!audioStream.retrying) {
                        stream = micStream
                    }
                    if (packet.terminated.get()) {
                        throw IllegalStateException("The buffer is submitted or canceled.")
                    } else {
                        val buffer = packet.byteBuffer
                        val readResult = stream.read(buffer)
                        val validBytes = readResult.sizeInBytes
                        val timestampNs = readResult.timestampNs
                        if (validBytes > 0) {
                            if (audioStream.muted) {
                                var muteBuffer = audioStream.muteBuffer
                                // When muted, the read bytes are overwritten with muteBuffer,
                                // which grows when it is shorter than validBytes. Position is
                                // restored afterwards, so the limit set below still counts from
                                // the start.
                                if (muteBuffer == null || muteBuffer.size < validBytes) {
                                    muteBuffer = ByteArray(validBytes)
                                    audioStream.muteBuffer = muteBuffer
                                }
                                val originPosition = buffer.position()
                                buffer.put(audioStream.muteBuffer, 0, validBytes)
                                buffer.limit(buffer.position()).position(originPosition)
                            }
                            val executor = audioStream.callbackExecutor
                            // Amplitude is measured only when the timestamp has advanced at least
                            // 200 ns past the last measurement, and only for format 2.
                            if (executor != null && timestampNs - audioStream.lastAmplitudeTimeNs >= 200L) {
                                audioStream.lastAmplitudeTimeNs = timestampNs
                                val listener = audioStream.callback
                                if (audioStream.audioFormat == 2) {
                                    val shortBuffer = buffer.asShortBuffer()
                                    // Peak of the 16-bit samples, scaled to 0..1.
                                    var maxAmplitude = 0.0
                                    while (shortBuffer.hasRemaining()) {
                                        maxAmplitude = maxOf(maxAmplitude, kotlin.math.abs(shortBuffer.get().toDouble()))
                                    }
                                    // For example, a peak sample of 16384 gives 16384 / 32767,
                                    // about 0.5.
                                    audioStream.amplitude = maxAmplitude / Short.MAX_VALUE
                                    if (listener != null) {
                                        executor.execute(TaskRunnable(audioStream, 3, listener))
                                    }
                                }
                            }
                            // The limit marks only the bytes actually read as valid data.
                            buffer.limit(buffer.position() + validBytes)
                            // The timestamp is converted from nanoseconds to microseconds. For
                            // example, 1_500_000 ns becomes 1500 µs.
                            packet.setPresentationTimeUs(timestampNs / 1000L)
                            packet.submit()
                        } else {
                            Logger.warn("AudioSource", "Unable to read data from AudioStream.")
                            packet.cancel()
                        }
                        // The next buffer is requested after either submitting or cancelling this
                        // packet, so reading continues.
                        audioStream.requestNextBuffer()
                    }
                }
                else -> {
                    (secondary as EncoderSession).encoder.pendingBuffers.remove(primary as PendingBuffer)
                }
            }
            break@body
        } while (false)
    }

    /**
     * Kind 27 passes on an upstream failure, kind 28 runs a transform, and any other kind maps
     * values from a CallbackFlow.
     */
    override suspend fun invokeSuspend(collector: ValueCollector) {
        when (kind) {
            27 -> {
                // An upstream failure is handed to the error action along with the collector.
                val failure = (primary as TaskDispatcher).catchFailure(collector) ?: return
                val action = secondary as suspend (ValueCollector, Throwable) -> Unit
                action(collector, failure)
            }
            28 -> {
                (primary as SourceFlow).invokeSuspend(TransformCollector(ValueRef(), collector, secondary as TransformAction))
            }
            else -> {
                (primary as CallbackFlow).invokeSuspend(MappedCollector(collector, 3, secondary as ValueMapper))
            }
        }
    }

    companion object {
        /**
         * Kind 0 instance built from two value pairs, (0, 0) and (1, 1).
         */
        @JvmField
        val DEFAULT = TaskDispatcher(ValuePair(0.0f, 0.0f), 0, ValuePair(1.0f, 1.0f))
    }
}
