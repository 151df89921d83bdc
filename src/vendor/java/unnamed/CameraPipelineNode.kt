/*
 * Holds five untyped slots whose meaning depends on which constructor filled them, recorded as
 * kind. Kind 2 bundles providers that get() turns into a dispatcher. Kind 4 stores font request
 * data for toString. Kind 7 feeds createSession. Kind 6 couples an unbounded channel and a deque
 * that offerItem, consumeBatches and closeWithError share. Kind 5 wires a capture node, its image
 * readers and an image processing pipeline, which release later tears down. Methods cast the slots
 * without checking kind, so calling one on an object built by another constructor fails at a cast.
 */
package unnamed

import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.util.Base64
import android.util.Size
import android.view.Surface
import java.util.Objects
import java.util.concurrent.Executor

class CameraPipelineNode(@JvmField val kind: Int) : ValueSupplier {
    /**
     * Generic slots; each constructor below assigns its own meaning to them, and every method
     * reads them back by casting.
     */
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var first: Any? = null
    @JvmField var fourth: Any? = null
    @JvmField var fifth: Any? = null

    /**
     * Only the providers are stored here; get() calls each of them and builds a new dispatcher on
     * every call.
     */
    public constructor(executorProvider: InstanceProvider, backendsProvider: InstanceProvider,
            plannerProvider: LazyProvider, eventStoreProvider: InstanceProvider,
            guardProvider: InstanceProvider) : this(2) {
        this.first = executorProvider
        this.second = backendsProvider
        this.third = plannerProvider
        this.fourth = eventStoreProvider
        this.fifth = guardProvider
    }

    public constructor(providerAuthority: String, providerPackage: String, query: String?,
            certificates: List<*>) : this(4) {
        this.first = providerAuthority
        this.second = providerPackage
        this.third = query
        this.fourth = certificates
        // Composite key joined by hyphens; a null query is rendered as the text null, so ("a",
        // "b", null) gives "a-b-null".
        this.fifth = "$providerAuthority-$providerPackage-$query"
    }

    public constructor(environment: Environment, descriptor: Descriptor,
            cache: Cache?, registry: Registry,
            handler: EventHandler) : this(7) {
        this.first = environment
        this.second = descriptor
        this.third = cache
        this.fourth = registry
        this.fifth = handler
    }

    public constructor(dropHandler: BatchDropHandler, batchHandler: BatchHandler) : this(6) {
        this.first = dropHandler
        this.second = batchHandler
        // The flag starts false; the channel is unbounded and its undelivered-item handler refers
        // back to this object, while the deque buffers items between the channel and the batch
        // handler.
        this.third = AtomicFlags.create(false)
        this.fourth = Channels.create(Int.MAX_VALUE, null, UndeliveredItemHandler(this, 7), 2)
        this.fifth = ItemDeque()
    }

    public constructor(primaryCamera: CameraHandle, secondaryCamera: CameraHandle,
            processor: DualProcessor) : this(3) {
        // The processor sits in first, with the cameras in second and third.
        this.second = primaryCamera
        this.third = secondaryCamera
        this.first = processor
    }

    public constructor(captureConfig: CaptureConfig, cameraInputSurfaceSize: Size,
            characteristics: CameraCharacteristics, isConcurrentCameraModeOn: Boolean) : this(5) {
        // Construction must happen on the main thread; every reader listener registered below is
        // also delivered on the main thread executor.
        Checks.checkMainThread()

        this.first = captureConfig
        val optionsFunc = captureConfig.retrieveOption(
            OptionsHolder.OPTION_UNPACKER,
            null
        ) as OptionUnpacker?
        if (optionsFunc == null) {
            // Without an unpacker construction cannot continue: the error helper gets the target
            // name, falling back to the config's string form, and the throw after it ends the
            // constructor either way.
            val name = captureConfig.toString()
            ErrorHelper.throwWithSuffix(
                "Implementation is missing option unpacker for ",
                captureConfig.retrieveOption(OptionNames.TARGET_NAME, name) as String?
            )
            throw NullPointerException()
        }
        val sourceProviders = Resource()
        // The unpacker fills the resource from the config; its built result is kept in second.
        optionsFunc.unpack(captureConfig, sourceProviders)
        this.second = sourceProviders.build()

        // The capture node starts with no pending item and no reader that lacks metadata; its
        // input and readers are attached further down.
        val node = PipelineNode(4)
        node.pendingItem = null
        node.noMetadataReader = null
        this.third = node

        val directExecutor = SingletonProviders.directExecutor()

        // When no IO executor is configured the direct executor is used, and an explicit null is
        // rejected.
        val executor =
            captureConfig.retrieveOption(ExecutorOptions.IO_EXECUTOR, directExecutor) as Executor?
        Objects.requireNonNull(executor)

        val pipeline = ImageProcessingPipeline(executor, characteristics)
        this.fourth = pipeline

        val formats: MutableList<Int> = ArrayList<Int>()
        val formatMode = captureConfig.retrieveOption(
            CaptureOptions.FORMAT_MODE,
            0
        ) as Int

        // Choose the output formats from the capture options.
        if (formatMode != 0) {
            // Two formats here mean hasSecondary becomes true below, which creates a second reader
            // and surface.
            formats.add(ImageFormat.RAW_SENSOR)
            formats.add(ImageFormat.JPEG)
        } else {
            val surfaceFormat = captureConfig.retrieveOption(
                CaptureConfig.BUFFER_FORMAT,
                null
            ) as Int?
            val defaultFormat: Int
            // BUFFER_FORMAT wins when set. Otherwise OUTPUT_FORMAT JPEG_R stays JPEG_R, RAW_SENSOR
            // stays RAW_SENSOR, and anything else or absent gives JPEG.
            defaultFormat = surfaceFormat ?: run {
                val imageFormat = captureConfig.retrieveOption(
                    CaptureOptions.OUTPUT_FORMAT,
                    null
                ) as Int?
                if (imageFormat != null && imageFormat == ImageFormat.JPEG_R)
                    ImageFormat.JPEG_R
                else if (imageFormat != null && imageFormat == ImageFormat.RAW_SENSOR)
                    ImageFormat.RAW_SENSOR
                else
                    ImageFormat.JPEG
            }
            formats.add(defaultFormat)
        }

        val inputFormat = captureConfig.getInputFormat()
        // Any value stored under the unsupported option aborts construction.
        if (captureConfig.retrieveOption(CaptureConfig.UNSUPPORTED_OPTION, null) != null) {
            Failures.unsupported()
            throw NullPointerException()
        }
        // These holders are handed to the node input now, but their listeners are only assigned
        // once the readers are wired.
        val primaryCallbackHolder = CallbackHolder()
        val secondaryCallbackHolder = CallbackHolder()
        val input = CaptureNodeInput(cameraInputSurfaceSize, inputFormat, formats,
                isConcurrentCameraModeOn, primaryCallbackHolder, secondaryCallbackHolder)
        this.fifth = input
        // A node that already has an input or a reader is rejected by the state check, so each
        // node is configured at most once.
        val canCreate = node.input == null && node.reader == null
        var secondaryCallback: CaptureCallback? = null
        StateChecks.checkState("CaptureNode does not support recreation yet.", canCreate)
        node.input = input
        // This callback is shared: in non-concurrent mode each reader's own callback is combined
        // with it.
        val nodeCallback = NodeCaptureCallback(node, 1)
        val hasSecondary = formats.size > 1
        val secondaryReader: SimpleImageReader?
        val reader: ImageSource
        val primaryCallback: CaptureCallback
        val consumer: NodeConsumer
        if (!isConcurrentCameraModeOn) {
            // With two formats the primary reader is fixed to JPEG and the secondary to
            // RAW_SENSOR, whatever order the formats list has; with one format the reader uses the
            // config's input format.
            if (hasSecondary) {
                val jpegReader = SimpleImageReader(cameraInputSurfaceSize.width,
                        cameraInputSurfaceSize.height, ImageFormat.JPEG, 4)
                primaryCallback = CallbackCombiner.combine(nodeCallback, jpegReader.callback)
                secondaryReader = SimpleImageReader(cameraInputSurfaceSize.width,
                        cameraInputSurfaceSize.height, ImageFormat.RAW_SENSOR, 4)
                secondaryCallback = CallbackCombiner.combine(nodeCallback, secondaryReader.callback)
                reader = jpegReader
            } else {
                val singleReader = SimpleImageReader(cameraInputSurfaceSize.width,
                        cameraInputSurfaceSize.height, inputFormat, 4)
                reader = singleReader
                primaryCallback = CallbackCombiner.combine(nodeCallback, singleReader.callback)
                secondaryReader = null
            }
            consumer = NodeConsumer(node, 0)
        } else {
            // In concurrent camera mode a platform reader is wrapped, also registered as the
            // node's no-metadata reader, and no secondary reader is built even when two formats
            // were chosen.
            val platformReader = ImageReaders.create(cameraInputSurfaceSize.width,
                    cameraInputSurfaceSize.height, inputFormat, 4)
            reader = WrappingImageSource(platformReader)
            node.noMetadataReader = reader
            consumer = NodeConsumer(node, 1)
            primaryCallback = nodeCallback
            secondaryCallback = null
            secondaryReader = null
        }
        input.primaryCallback = primaryCallback
        // Both conditions are needed because concurrent mode leaves the secondary callback null
        // even with two formats.
        if (hasSecondary && secondaryCallback != null) {
            input.secondaryCallback = secondaryCallback
        }
        val surface: Surface? = reader.surface
        // The reader must expose a surface, and the input may receive one only once; it is tagged
        // with the input size and input format.
        Objects.requireNonNull(surface)
        StateChecks.checkState("The surface is already set.", input.surface == null)
        input.surface = SizedSurface(surface, cameraInputSurfaceSize, inputFormat)
        node.reader = ReaderHolder(reader)
        // Both readers report available images to the node through the same listener type on the
        // main thread executor.
        reader.setListener(ImageAvailableListener(node, 5), SingletonProviders.mainThreadExecutor())
        if (hasSecondary && secondaryReader != null) {
            val secondarySurface: Surface? = secondaryReader.surface
            StateChecks.checkState("The secondary surface is already set.", input.secondarySurface == null)
            input.secondarySurface = SizedSurface(secondarySurface, cameraInputSurfaceSize, inputFormat)
            node.secondaryReader = ReaderHolder(secondaryReader)
            secondaryReader.setListener(ImageAvailableListener(node, 5), SingletonProviders.mainThreadExecutor())
        }
        primaryCallbackHolder.listener = consumer
        // The secondary holder always gets a listener, even when no secondary reader exists.
        secondaryCallbackHolder.listener = NodeConsumer(node, 2)
        val outputCallbackHolder = CallbackHolder()
        val secondaryOutputCallbackHolder = CallbackHolder()
        // The same processing input becomes the node's output and the pipeline's input, linking
        // node results to the pipeline; output holders 0 and 1 feed the pipeline's two consumer
        // paths.
        val processingInput = ProcessingInput(outputCallbackHolder, secondaryOutputCallbackHolder,
                inputFormat, formats)
        node.output = processingInput
        pipeline.input = processingInput
        outputCallbackHolder.listener = PipelineConsumer(pipeline, 0)
        secondaryOutputCallbackHolder.listener = PipelineConsumer(pipeline, 1)
        pipeline.firstOperation = SimpleOperation(18)
        pipeline.secondOperation = ConfiguredOperation(pipeline.config, 25)
        pipeline.fifthOperation = DefaultOperation()
        pipeline.thirdOperation = ImageOperation(9)
        pipeline.fourthOperation = SimpleOperation(16)
        pipeline.sixthOperation = ImageOperation(16)
        pipeline.eighthOperation = SimpleOperation(15)
        // The seventh operation is installed only for YUV_420_888 input or when the pipeline
        // already has YUV enabled.
        if (inputFormat == ImageFormat.YUV_420_888 || pipeline.yuvEnabled) {
            pipeline.seventhOperation = YuvOperation(16)
        }
    }

    // Receives items into the deque and hands every non-empty batch to the handler.
    suspend fun consumeBatches(): Nothing {
        // Waits for one item, drains whatever else is already queued, then lets the handler take
        // from the deque. The inner loop repeats while the handler removed something and items
        // remain; if it removes nothing, the loop goes back to waiting. Example: three queued
        // items and a handler that takes two leave one, so the handler runs again; if it then
        // leaves that one untouched, the next receive follows. Any failure closes the channel
        // through closeWithError before being rethrown.
        val channel = fourth as ItemChannel
        val deque = fifth as ItemDeque
        try {
            while (true) {
                deque.addLast(channel.receive())
                do {
                    var item = channel.poll()
                    // poll yields a FailedResult once nothing is immediately available, which ends
                    // the drain.
                    while (item !is FailedResult) {
                        ChannelResults.check(item)
                        deque.addLast(item)
                        item = channel.poll()
                    }
                    val countBefore = deque.count
                    (second as BatchHandler).handle(deque)
                } while (countBefore != deque.count && !deque.isEmpty())
            }
        } catch (e: Throwable) {
            closeWithError(e)
            throw e
        }
    }

    fun buildAudioSettings(): AudioSettingsValue? {
        var missing = ""
        if ("".isEmpty()) {
            // Each slot is cast to Int, so this is only usable when all five slots hold integers.
            val audioSource = first as Int
            val captureSampleRate = second as Int
            val encodeSampleRate = third as Int
            val channelCount = fourth as Int
            val audioFormat = fifth as Int
            val settings = AudioSettingsValue(audioSource, captureSampleRate, encodeSampleRate,
                    channelCount, audioFormat)
            // Names of invalid values accumulate in order; for example, captureSampleRate 0 and
            // audioFormat -1 give "Required settings missing or non-positive: captureSampleRate
            // audioFormat".
            if (audioSource == -1) {
                missing = " audioSource"
            }
            if (captureSampleRate <= 0) {
                missing = missing + " captureSampleRate"
            }
            if (encodeSampleRate <= 0) {
                missing = missing + " encodeSampleRate"
            }
            if (channelCount <= 0) {
                missing = missing + " channelCount"
            }
            if (audioFormat == -1) {
                missing = missing + " audioFormat"
            }
            if (missing.isEmpty()) {
                return settings
            }
            Failures.illegalArgument("Required settings missing or non-positive:" + missing)
            return null
        }
        Failures.illegalState("Missing required properties:" + "")
        return null
    }

    fun buildOutputConfig(): OutputConfigValue? {
        // Each null slot adds its setting name to the message; if third and fifth are null the
        // failure reads "Missing required properties: surface dynamicRange". The slots map to
        // surface (third), sharedSurfaces (fourth), mirrorMode (first), surfaceGroupId (second)
        // and dynamicRange (fifth).
        var missing: String
        if (third == null) {
            missing = " surface"
        } else {
            missing = ""
        }
        if (fourth == null) {
            missing = missing + " sharedSurfaces"
        }
        if (first == null) {
            missing = missing + " mirrorMode"
        }
        if (second == null) {
            missing = missing + " surfaceGroupId"
        }
        if (fifth == null) {
            missing = missing + " dynamicRange"
        }
        if (missing.isEmpty()) {
            return OutputConfigValue(third as DeferredSurface, fourth as List<*>, first as Int,
                    second as Int, fifth as DynamicRangeValue)
        }
        Failures.illegalState("Missing required properties:" + missing)
        return null
    }

    /**
     * Requires the kind 5 wiring: the node's input and primary reader must exist, or
     * requireNonNull fails.
     */
    fun release() {
        Checks.checkMainThread()
        val node = third as PipelineNode
        Checks.checkMainThread()
        val input: CaptureNodeInput = Objects.requireNonNull(node.input as CaptureNodeInput?)
        val reader: ReaderHolder = Objects.requireNonNull(node.reader as ReaderHolder?)
        val secondaryReader = node.secondaryReader as ReaderHolder?
        val surface: DeferredSurface = Objects.requireNonNull(input.surface)
        // The surface is closed first, and its reader is closed only after the surface's
        // termination future completes, on the main thread, so the reader stays open while the
        // surface may still be in use.
        surface.close()
        val closedSurface: DeferredSurface = Objects.requireNonNull(input.surface)
        Futures2.nonCancellable(closedSurface.terminationFuture)
                .addListener(ReaderCloser(reader, 0), SingletonProviders.mainThreadExecutor())
        val extraSurface = input.extraSurface
        if (extraSurface != null) {
            extraSurface.close()
            Futures2.nonCancellable(input.extraSurface.terminationFuture)
                    .addListener(ReaderCloser(null, 1), SingletonProviders.mainThreadExecutor())
        }
        // The secondary surface and reader are released only when more than one output format was
        // configured.
        if (input.outputFormats.size > 1) {
            val secondarySurface = input.secondarySurface
            if (secondarySurface != null) {
                secondarySurface.close()
                Futures2.nonCancellable(input.secondarySurface.terminationFuture)
                        .addListener(ReaderCloser(secondaryReader, 2), SingletonProviders.mainThreadExecutor())
            }
        }
    }

    fun createSession(request: SessionRequest, firstMap: Map<*, *>, secondMap: Map<*, *>): SessionHandle {
        // Reads the kind 7 slots; the enabled flag comes from looking up the descriptor's key in
        // the registry.
        val environment = first as Environment
        val descriptor = second as Descriptor
        val priority = descriptor.priority
        val cache = third as Cache?
        val handler = fifth as EventHandler
        val registry = fourth as Registry
        val entry = registry.lookup.find(descriptor.key)
        val enabled = Entry.isEnabled(entry)
        return SessionHandle(request, environment, priority, firstMap, secondMap, cache, handler, enabled)
    }

    fun linkOutput(primaryCamera: CameraHandle, secondaryCamera: CameraHandle, primaryEdge: StreamEdge,
            secondaryEdge: StreamEdge, surfaceEdge: Map.Entry<*, *>) {
        // The entry's key holds the primary and secondary output settings and its value is the
        // edge to link; the format is taken from the primary settings only.
        val outputEdge = surfaceEdge.value as StreamEdge
        Log2.d("DualSurfaceProcessorNode", "     -> outputEdge = $outputEdge")
        val outputSize: Size = primaryEdge.spec.resolution
        val outputCropRect: Rect = (surfaceEdge.key as DualOutConfig).primary.cropRect
        // A camera is passed to an output spec only when its edge has a transform, otherwise null.
        val camera = if (primaryEdge.hasTransform) primaryCamera else null
        val rotation = (surfaceEdge.key as DualOutConfig).primary.rotationDegrees
        val mirroring = (surfaceEdge.key as DualOutConfig).primary.mirroring
        val primarySpec = OutputSpec(outputSize, outputCropRect, camera, rotation, mirroring)
        val secondaryOutputSize: Size = secondaryEdge.spec.resolution
        val secondaryCropRect: Rect = (surfaceEdge.key as DualOutConfig).secondary.cropRect
        val secondaryCameraUsed = if (secondaryEdge.hasTransform) secondaryCamera else null
        val secondaryRotation = (surfaceEdge.key as DualOutConfig).secondary.rotationDegrees
        val secondaryMirroring = (surfaceEdge.key as DualOutConfig).secondary.mirroring
        val secondarySpec = OutputSpec(secondaryOutputSize, secondaryCropRect, secondaryCameraUsed,
                secondaryRotation, secondaryMirroring)
        val format = (surfaceEdge.key as DualOutConfig).primary.format
        Checks.checkMainThread()
        outputEdge.checkNotClosed()
        // Linking is one-shot: the flag is set right after the check, so a second call on the same
        // edge fails.
        StateChecks.checkState("Consumer can only be linked once.", !outputEdge.linked)
        outputEdge.linked = true
        val settableSurface = outputEdge.settableSurface
        // Once the edge's settable surface future resolves, the factory builds the dual output,
        // and the callback receives the result; both steps run on the main thread executor.
        Futures2.addCallback(
            Futures2.transformAsync(settableSurface.createFuture(),
                SurfaceOutputFactory(outputEdge, settableSurface, format, primarySpec, secondarySpec),
                SingletonProviders.mainThreadExecutor()),
            OutputCallback(this, outputEdge, 20, false),
            SingletonProviders.mainThreadExecutor()
        )
    }

    fun closeWithError(throwable: Throwable?) {
        val deque = fifth as ItemDeque
        val channel = fourth as ItemChannel
        // Only when close returns true are the remaining queued items drained into the deque; a
        // non-empty deque is then passed as a copy to the function in first and cleared, so the
        // handler gets items that were never delivered.
        if (channel.close(false, throwable)) {
            var item = channel.poll()
            while (item !is FailedResult) {
                ChannelResults.check(item)
                deque.addLast(item)
                item = channel.poll()
            }
            if (!deque.isEmpty()) {
                (first as (List<Any?>) -> Unit)(ArrayList(deque))
                deque.clear()
            }
        }
    }

    override fun get(): Any {
        // Every call fetches fresh instances from the five providers, with the planner coming from
        // a lazy provider.
        val executor = (first as InstanceProvider).get() as Executor
        val backends = (second as InstanceProvider).get() as BackendLookup
        val planner = (third as LazyProvider).get() as WorkPlanner
        val eventStore = (fourth as InstanceProvider).get() as StoreAccess
        val guard = (fifth as InstanceProvider).get() as StoreAccess
        return ScheduledDispatcher(executor, backends, planner, eventStore, guard)
    }

    fun offerItem(item: QueuedItem): Boolean {
        // Accepted unless the channel answers with a FailedResult, for example after
        // closeWithError has closed it.
        return (fourth as ItemChannel).offer(item) !is FailedResult
    }

    public override fun toString(): String {
        // Only kind 4 gets a custom text; every other kind uses the default form.
        when (this.kind) {
            4 -> {
                val certs: List<*> = this.fourth as List<*>
                val sb = StringBuilder()
                sb.append(
                    "FontRequest {mProviderAuthority: " + (this.first as String) + ", mProviderPackage: " + (this.second as String) + ", mQuery: " + (this.third as String?) + ", mCertificates:"
                )
                // Each certificate set is bracketed and each of its byte arrays is written
                // Base64-encoded in quotes, so a single set holding one array gives [ "…" ].
                for (i in 0 until certs.size) {
                    sb.append(" [")
                    val set: List<*> = certs.get(i) as List<*>
                    for (j in 0 until set.size) {
                        sb.append(" \"")
                        // Base64.DEFAULT output can contain line breaks.
                        sb.append(Base64.encodeToString(set.get(j) as ByteArray, Base64.DEFAULT))
                        sb.append("\"")
                    }
                    sb.append(" ]")
                }
                sb.append(
                    "}"
                )
                sb.append("mCertificatesArray: ").append(0)
                return sb.toString()
            }
            else -> return super.toString()
        }
    }

    companion object {
        @JvmField
        var counter: Int = 0
    }
}
