/*
 * Implements several unrelated callback and helper roles in one class, and each method casts
 * delegate to the one type its role needs. Camera image work turns a YUV frame into JPEG, or
 * copies and trims JPEG bytes, and closes the source image either way. Feature-group resolution
 * searches candidate subsets and checks each one against the camera, while a static helper checks
 * that features have the use cases they need. Other methods complete futures, answer accessibility
 * messages, wrap key listeners, write big-endian data, register window-layout listeners by
 * reflection and wire a dependency graph. Some constructors nest a second adapter (kind 19 or 29),
 * and methods rely on that two-level shape.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.os.Build;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.util.Size;
import android.view.accessibility.AccessibilityEvent;

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// One class serving several callback roles; "kind" selects the role and "delegate" holds its state.
public class MultiAdapter implements ResultCallback, ConnectionReportCallback, AsyncTransform, InstanceProvider, CheckedFunction, MessageHandler {
   /**
    * Shared static instances that the int constructor places into composite factories: SIZE_TOKEN
    * in the lite default case, LEVEL_TOKEN in kind 1.
    */
   public static final TaggedFunction SIZE_TOKEN = new TaggedFunction(23);
   public static final TaggedConverter LEVEL_TOKEN = new TaggedConverter(27);
   /**
    * Fixed at construction; onNext and onError branch on it (6, 7, 8, 9, 20 and a default), and
    * the constructors use it to decide what delegate becomes.
    */
   public final int kind;
   /**
    * Its type depends on the kind and the constructor used, so calling a method on an adapter
    * built for another role fails with ClassCastException.
    */
   public Object delegate;

   /**
    * Closes the source image on every path, success or failure, so the returned packet never
    * refers to it; YUV input is compressed here, while JPEG-type input is copied and possibly
    * trimmed.
    */
   public Object encodeImage(Object input) throws Exception {
      try {
         EncodeRequest request = (EncodeRequest)input;
         ImagePacket packet = request.packet;
         int format;
         try {
            format = packet.format;
         } catch (Throwable error) {
            ((CameraImage)packet.data).close();
            throw error;
         }

         ImagePacket result;
         try {
            // 35 goes to YUV-to-JPEG conversion; 256 and 4101 go through encodeJpegApplyingQuirk
            // and keep their format; any other value is rejected with no encoding done, and the
            // catch below still closes the image.
            if (format != 35) {
               if (format != 256 && format != 4101) {
                  throw new IllegalArgumentException("Unexpected format: " + format);
               }

               result = this.encodeJpegApplyingQuirk(request, format);
            } else {
               result = convertYuvToJpeg(request);
            }
         } catch (Throwable error) {
            ((CameraImage)packet.data).close();
            throw error;
         }

         ((CameraImage)packet.data).close();
         return result;
      } catch (Throwable error) {
         // Checked exceptions such as ImageProcessingException reach the caller unchanged rather
         // than wrapped.
         throw rethrow(error);
      }
   }

   @Override
   public Object get() {
      // Requires the delegate to be an InstanceFactory holding a Context, which is the shape of
      // the adapter that buildGraph creates around its context factory.
      Context context = (Context)((InstanceFactory)this.delegate).value;
      TaggedFunction function = new TaggedFunction(22);
      TaggedFactory factory = new TaggedFactory(21);
      // A new EngineHolder is built on each call; nothing is cached in this adapter.
      return new EngineHolder(context, function, factory, 10, false);
   }

   @Override
   public ListenableResult apply(Object input) {
      // compute runs synchronously before the future exists, so an exception from it reaches the
      // caller directly instead of failing the returned future.
      return FutureUtils.immediate(((PlainFunction)this.delegate).compute(input));
   }

   @Override
   public void onResult(ConnectionStatus status) {
      boolean succeeded;
      // Only status code 0 counts as success; any other code takes the failure path.
      if (status.statusCode == 0) {
         succeeded = true;
      } else {
         succeeded = false;
      }

      com.google.android.gms.common.internal.a client = (com.google.android.gms.common.internal.a)this.delegate;
      if (succeeded) {
         client.k(null, client.w);
      } else {
         // The failure handler is optional: when o is null, the failed status is dropped without
         // any report.
         CompositeFactory failureTarget = client.o;
         if (failureTarget != null) {
            ((ConnectionFailureHandler)failureTarget.target).handleFailure(status);
         }
      }
   }

   @Override
   public void onNext(Object value) {
      // Routes a success value into the Completer held in delegate; kinds 6 and 7 only signal
      // completion, so their value is a Void and they complete with null.
      switch(this.kind) {
         case 6:
            Void started = (Void)value;
            CompleterUtils.complete(null, (Completer)this.delegate);
            return;
         case 7:
            Void finished = (Void)value;
            CompleterUtils.complete(null, (Completer)this.delegate);
            return;
         case 8:
            CompleterUtils.complete((ResultValue)value, (Completer)this.delegate);
            return;
         case 9:
            // The Integer result is widened to long, so 5 arrives at the completer as 5L.
            CompleterUtils.complete(((Integer)value).longValue(), (Completer)this.delegate);
            return;
         // Kind 20 and any unlisted kind do nothing with the value beyond the Void cast.
         case 20:
            Void encoded = (Void)value;
         default:
            Void ignored = (Void)value;
      }
   }

   @Override
   public void onError(Throwable error) {
      // Mirrors onNext for errors; kinds 6 and 7 always fail the completer.
      switch(this.kind) {
         case 6:
            CompleterUtils.fail(error, (Completer)this.delegate);
            return;
         case 7:
            CompleterUtils.fail(error, (Completer)this.delegate);
            return;
         case 8:
            // A CanceledOperationException is not treated as a failure: kinds 8 and 9 complete
            // with null instead, so waiters see an empty result rather than an error.
            boolean canceled = error instanceof CanceledOperationException;
            if (canceled) {
               CompleterUtils.complete((Object)null, (Completer)this.delegate);
            } else {
               CompleterUtils.fail(error, (Completer)this.delegate);
            }

            return;
         case 9:
            boolean wasCanceled = error instanceof CanceledOperationException;
            if (wasCanceled) {
               CompleterUtils.complete((Object)null, (Completer)this.delegate);
            } else {
               CompleterUtils.fail(error, (Completer)this.delegate);
            }

            return;
         case 20:
            EncoderErrorListener listener = (EncoderErrorListener)((EncoderCallbackHolder)this.delegate).listener;
            // A MediaCodec.CodecException is reported with its message and error code 1, and every
            // other throwable with code 0.
            if (error instanceof MediaCodec.CodecException) {
               MediaCodec.CodecException codecError = (MediaCodec.CodecException)error;
               listener.onEncodeError(codecError.getMessage(), 1, codecError);
            } else {
               listener.onEncodeError(error.getMessage(), 0, error);
            }
            break;
         // Any unlisted kind treats an error as the signal to close the ClosableHandle held in
         // delegate.
         default:
            ((ClosableHandle)this.delegate).close();
      }
   }

   /**
    * Builds delegate from kind alone: kind 1 and the default get composite info factories, 11 and
    * 17 get a camera quirk looked up in the global QuirkRegistry, 12 gets an empty output stream,
    * and 15 gets nothing.
    */
   public MultiAdapter(int kind) {
      this.kind = kind;
      Object value;
      switch (kind) {
         case 1:
            SchemaRegistry registry = SchemaRegistry.INSTANCE;
            InfoFactory[] factories = new InfoFactory[]{EmptyFactory.EMPTY_INFO, LEVEL_TOKEN};
            CompositeFactory composite = new CompositeFactory(factories);
            Charset charset = ProtoCharsets.CHARSET;
            value = composite;
            break;
         case 11:
            QuirkSet quirks = QuirkRegistry.quirks;
            value = (CloseCameraDeviceOnCameraGraphCloseQuirk)QuirkRegistry.getQuirks().find(CloseCameraDeviceOnCameraGraphCloseQuirk.class);
            break;
         case 12:
            // Target of writeInt, writeBytes and writeEncoded, which all cast delegate to
            // ByteArrayOutputStream.
            value = new ByteArrayOutputStream();
            break;
         case 15:
            value = null;
            break;
         case 17:
            QuirkSet displayQuirks = QuirkRegistry.quirks;
            value = (SmallDisplaySizeQuirk)QuirkRegistry.getQuirks().find(SmallDisplaySizeQuirk.class);
            break;
         default:
            LiteSchemaRegistry liteRegistry = LiteSchemaRegistry.INSTANCE;
            LiteInfoFactory[] liteFactories = new LiteInfoFactory[]{TaggedConverter.LITE_INFO, SIZE_TOKEN};
            LiteCompositeFactory liteComposite = new LiteCompositeFactory(liteFactories);
            Charset liteCharset = LiteCharsets.CHARSET;
            value = liteComposite;
      }

      this.delegate = value;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the throwable leaves unchanged; the method never
      // returns normally, and callers write throw rethrow(e) so the compiler sees the path end.
      throw (T)thrown;
   }

   @Override
   public void handleAccessibilityMessage(Object message, TaskDispatcher reply) {
      // Delegate must be an EngineHolder whose third slot holds the handler; without a handler,
      // every message is answered with null and otherwise ignored.
      EngineHolder holder = (EngineHolder)this.delegate;
      if ((io.flutter.view.a)holder.third == null) {
         reply.sendEvent(null);
      } else {
         HashMap map = (HashMap)message;
         String type = (String)map.get("type");
         HashMap data = (HashMap)map.get("data");
         // Throws NullPointerException when the message has no type entry, before any reply is
         // sent.
         type.getClass();
         switch(type) {
            case "tooltip": {
               String text = (String)data.get("message");
               if (text != null) {
                  io.flutter.view.e bridge = ((io.flutter.view.a)holder.third).a;
                  // Tooltips are only sent as accessibility events below API level 28; on 28 and
                  // above the message is dropped, but a reply is still sent.
                  if (Build.VERSION.SDK_INT >= 28) {
                     break;
                  }

                  AccessibilityEvent event = bridge.d(0, 32);
                  event.getText().add(text);
                  bridge.h(event);
               }
               break;
            }
            case "announce": {
               String text = (String)data.get("message");
               if (text != null) {
                  io.flutter.view.a handler = (io.flutter.view.a)holder.third;
                  // From API level 36 the announcement still happens, but a deprecation warning is
                  // logged first on each call.
                  if (Build.VERSION.SDK_INT >= 36) {
                     Log.w("AccessibilityBridge",
                           "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)");
                  }

                  handler.a.a.announceForAccessibility(text);
               }
               break;
            }
            case "tap": {
               Integer nodeId = (Integer)map.get("nodeId");
               // A missing nodeId makes the request a no-op; the reply below is still sent.
               if (nodeId != null) {
                  ((io.flutter.view.a)holder.third).a.g(nodeId, 1);
               }
               break;
            }
            case "focus": {
               Integer nodeId = (Integer)map.get("nodeId");
               if (nodeId != null) {
                  ((io.flutter.view.a)holder.third).a.g(nodeId, 8);
               }
               break;
            }
            case "longPress": {
               Integer nodeId = (Integer)map.get("nodeId");
               if (nodeId != null) {
                  ((io.flutter.view.a)holder.third).a.g(nodeId, 2);
               }
               break;
            }
            default:
               break;
         }

         // Every type, known or not, ends here with exactly one null reply, including types whose
         // action was skipped.
         reply.sendEvent(null);
      }
   }

   public DependencyGraph buildGraph() {
      Context context = (Context)this.delegate;
      // Without a Context an IllegalStateException naming android.content.Context is thrown and no
      // graph is built.
      if (context != null) {
         DependencyGraph graph = new DependencyGraph();
         graph.baseProvider = SingletonProvider.of(DefaultModule.INSTANCE);
         InstanceFactory contextFactory = new InstanceFactory(context);
         graph.contextFactory = contextFactory;
         // This adapter's delegate is the context factory, the InstanceFactory shape its get()
         // reads; it feeds the paired provider.
         MultiAdapter adapter = new MultiAdapter(contextFactory, 14);
         graph.pairedProvider = SingletonProvider.of(new PairedFactory(contextFactory, 9, adapter));
         KeyedFactory keyed = new KeyedFactory(graph.contextFactory, 15);
         // One keyed provider object is passed to tri, quint, hex and quad, in some cases twice,
         // so all of them draw from the same provider.
         Dependency keyedProvider = SingletonProvider.of(new CachedFactory(keyed, 18));
         graph.keyedProvider = keyedProvider;
         EmptyFactory empty = new EmptyFactory();
         InstanceFactory sharedContext = graph.contextFactory;
         // tri is handed directly to quint, hex and quad without being wrapped in
         // SingletonProvider.
         TriFactory tri = new TriFactory(sharedContext, keyedProvider, empty, 1);
         // The graph fields are read back here, so baseProvider and pairedProvider must be stored
         // before this point.
         Dependency base = graph.baseProvider;
         Dependency paired = graph.pairedProvider;
         QuintFactory quint = new QuintFactory(base, paired, tri, keyedProvider, keyedProvider);
         HexFactory hex = new HexFactory(sharedContext, paired, keyedProvider, tri, base, keyedProvider);
         QuadFactory quad = new QuadFactory(base, keyedProvider, tri, keyedProvider, false);
         // The root combines quint, hex and quad, so every dependency must exist before this line.
         graph.rootProvider = SingletonProvider.of(new TriFactory(quint, hex, quad, 8));
         return graph;
      } else {
         StringBuilder message = new StringBuilder();
         message.append(Context.class.getCanonicalName());
         message.append(" must be set");
         throw new IllegalStateException(message.toString());
      }
   }

   /**
    * A decode IOException is logged and turns into a null return, while other exceptions propagate
    * to the caller.
    */
   public Bitmap decodeBitmap(ByteBuffer buffer, DecodeOptions options) {
      ImageDecoder.Source source = ImageDecoder.createSource(buffer);

      Bitmap bitmap;
      try {
         bitmap = ImageDecoder.decodeBitmap(source, new DecoderHeaderListener(this));
      } catch (IOException e) {
         Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e);
         bitmap = null;
      }

      return bitmap;
   }

   /**
    * Depth-first search over subsets of candidates from index on: each candidate is first tried
    * included, then excluded, and the first combination that validates wins, so earlier candidates
    * take priority. With candidates A and B, the order is {A,B}, {A}, {B}, {}, each joined with
    * the config's required features; up to 2^n leaves can be checked.
    */
   public ResolutionResult resolveFeatureGroup(SessionConfigInfo config, ArrayList candidates, int index, List selected) {
      // Leaf: every candidate has been decided, so the union of required and chosen features is
      // tested.
      if (index >= candidates.size()) {
         LinkedHashSet features = SetUtils.union((Set)config.requiredFeatures, (Collection)selected);
         CameraLog.debug("DefaultFeatureGroupResolver", "getFeatureListResolvedByPriority: features = " + features + ", useCases = " + (List)config.useCases);

         ArrayList types = new ArrayList(CollectionSizes.sizeOrDefault(features, 10));
         Iterator iterator = features.iterator();

         while(iterator.hasNext()) {
            types.add(((GroupableFeature)iterator.next()).getFeatureType());
         }

         // Each distinct feature type is checked once for duplicates before any support query is
         // made.
         iterator = ((Iterable)ListUtils.toList(ListUtils.toUniqueSet(types))).iterator();

         while(true) {
            if (!iterator.hasNext()) {
               CameraInfoHandle cameraInfo = (CameraInfoHandle)this.delegate;
               FeatureSet featureSet = new FeatureSet(features);
               Iterator featureIterator = features.iterator();

               while(featureIterator.hasNext()) {
                  GroupableFeature feature = (GroupableFeature)featureIterator.next();
                  // A single unsupported feature rejects the whole combination.
                  if (!feature.isSupported(cameraInfo, config)) {
                     CameraLog.debug("CameraInfoInternal", feature + " is not supported.");
                     return UnsupportedResult.INSTANCE;
                  }
               }

               try {
                  // Group-level check after the per-feature ones; IllegalArgumentException and
                  // CameraAccessError both mean unsupported.
                  FeatureGroupValidator.validate(cameraInfo, config, featureSet);
               } catch (IllegalArgumentException | CameraAccessError e) {
                  String tag = CameraLog.formatTag("CameraInfoInternal");
                  if (CameraLog.isLoggable(3, tag)) {
                     Log.d(tag, "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e);
                  }

                  return UnsupportedResult.INSTANCE;
               }

               return new SupportedResult(new FeatureSet(features));
            }

            FeatureType type = (FeatureType)iterator.next();
            // Equal features were already merged by the set, so only distinct features that share
            // a type conflict here.
            ArrayList matching = new ArrayList();
            Iterator matchIterator = features.iterator();

            while(matchIterator.hasNext()) {
               Object candidate = matchIterator.next();
               if (((GroupableFeature)candidate).getFeatureType() == type) {
                  matching.add(candidate);
               }
            }

            // Two features of the same type cannot be combined.
            if (matching.size() > 1) {
               return UnsupportedResult.INSTANCE;
            }
         }
      } else {
         // index moves forward before the recursive calls, so index - 1 is the candidate being
         // decided now.
         index += 1;
         ResolutionResult result = this.resolveFeatureGroup(config, candidates, index, ListUtils.plus(candidates.get(index - 1), (Collection)selected));
         // Only a SupportedResult stops the search; otherwise the same position is retried without
         // this candidate.
         return result instanceof SupportedResult ? result : this.resolveFeatureGroup(config, candidates, index, selected);
      }
   }

   /**
    * Returns NumberKeyListener and EmojiKeyListener instances, and null, unchanged; any other
    * listener is wrapped in a new EmojiKeyListener.
    */
   public KeyListener wrapKeyListener(KeyListener listener) {
      if (!(listener instanceof NumberKeyListener)) {
         ((TaskDispatcher)((MultiAdapter)this.delegate).delegate).getClass();
         if (!(listener instanceof EmojiKeyListener)) {
            if (listener == null) {
               listener = null;
            } else if (!(listener instanceof NumberKeyListener)) {
               listener = new EmojiKeyListener(listener);
            }
         }
      }

      return listener;
   }

   /**
    * Does nothing when the state already matches; otherwise any init callback is removed from the
    * registry before the flag changes, in either direction.
    */
   public void setActive(boolean active) {
      EmojiWatcher watcher = (EmojiWatcher)((TaskDispatcher)((MultiAdapter)this.delegate).delegate).watcher;
      if (watcher.enabled != active) {
         if (watcher.initCallback != null) {
            EmojiRegistry registry = EmojiRegistry.get();
            InitCallback callback = watcher.initCallback;
            registry.getClass();
            Checks.checkNotNull("initCallback cannot be null", callback);
            ReentrantReadWriteLock lock = registry.lock;
            // The write lock guards registry.initCallbacks, and unlocking in finally keeps it from
            // staying held if removal throws.
            lock.writeLock().lock();

            try {
               registry.initCallbacks.remove(callback);
            } finally {
               lock.writeLock().unlock();
            }
         }

         watcher.enabled = active;
         // Enabling reprocesses the target at once with the registry's current load state.
         if (watcher.enabled) {
            EmojiWatcher.process(watcher.target, EmojiRegistry.get().getLoadState());
         }
      }
   }

   public void unregisterListener(PendingListener listener) {
      // Sticky listeners are never removed here.
      if (!listener.sticky) {
         Resource resource = (Resource)this.delegate;
         // Removal holds the list's own monitor, which serializes it with any code that
         // synchronizes on the same list.
         synchronized((ArrayList)resource.listeners) {
            ((ArrayList)resource.listeners).remove(listener);
         }
      }
   }

   /**
    * Big-endian: 0x01020304 is written as 01, 02, 03, 04, and -1 as four 0xFF bytes.
    */
   public void writeInt(int value) {
      ByteArrayOutputStream stream = (ByteArrayOutputStream)this.delegate;
      stream.write((byte)(value >>> 24));
      stream.write((byte)(value >>> 16));
      stream.write((byte)(value >>> 8));
      stream.write((byte)value);
   }

   /**
    * Any exception, including a NullPointerException for a null array, is logged and not rethrown.
    */
   public void writeBytes(byte[] bytes) {
      try {
         ((ByteArrayOutputStream)this.delegate).write(bytes);
      } catch (Exception e) {
         Log2.error(e.getMessage(), e);
      }

   }

   /**
    * Returns null when the use cases meet the feature type's needs, otherwise a conflict naming
    * the missing use case types; an empty list leaves all four flags false, so any feature with a
    * requirement conflicts.
    */
   public static UseCaseConflict checkUseCaseCombination(GroupableFeature feature, List useCases) {
      boolean isCollection = useCases instanceof Collection;
      // Always false; each scan starts from it, and only a match sets its flag true.
      boolean absent = false;
      boolean hasCapture;
      if (isCollection && ((Collection)useCases).isEmpty()) {
         hasCapture = false;
      } else {
         Iterator iterator = useCases.iterator();

         while(true) {
            hasCapture = absent;
            if (!iterator.hasNext()) {
               break;
            }

            // Capture is detected as any ResultHolder element.
            if (iterator.next() instanceof ResultHolder) {
               hasCapture = true;
               break;
            }
         }
      }

      boolean hasPreviewOrVideo;
      if (isCollection && ((Collection)useCases).isEmpty()) {
         hasPreviewOrVideo = false;
      } else {
         Iterator iterator = useCases.iterator();

         while(true) {
            hasPreviewOrVideo = absent;
            if (!iterator.hasNext()) {
               break;
            }

            CameraUseCase useCase = (CameraUseCase)iterator.next();
            // Dynamic range accepts preview or video capture, but not analysis.
            if (useCase instanceof PreviewUseCase || UseCaseChecks.isVideoCapture(useCase)) {
               hasPreviewOrVideo = true;
               break;
            }
         }
      }

      boolean hasStreaming;
      if (isCollection && ((Collection)useCases).isEmpty()) {
         hasStreaming = false;
      } else {
         Iterator iterator = useCases.iterator();

         while(true) {
            hasStreaming = absent;
            if (!iterator.hasNext()) {
               break;
            }

            CameraUseCase useCase = (CameraUseCase)iterator.next();
            // Streaming counts preview, analysis and video capture; both FPS range and preview
            // stabilization need one of these.
            if (useCase instanceof PreviewUseCase || useCase instanceof AnalysisUseCase || UseCaseChecks.isVideoCapture(useCase)) {
               hasStreaming = true;
               break;
            }
         }
      }

      boolean hasVideo;
      if (isCollection && ((Collection)useCases).isEmpty()) {
         hasVideo = false;
      } else {
         Iterator iterator = useCases.iterator();

         while(true) {
            hasVideo = absent;
            if (!iterator.hasNext()) {
               break;
            }

            if (UseCaseChecks.isVideoCapture((CameraUseCase)iterator.next())) {
               hasVideo = true;
               break;
            }
         }
      }

      // A conflict names the use case(s) the feature needs but which are missing.
      FeatureType type = feature.getFeatureType();
      String requirement;
      switch (type) {
         case IMAGE_FORMAT:
            if (!hasCapture) {
               requirement = UseCaseType.IMAGE_CAPTURE.toString();
            } else {
               requirement = null;
            }
            break;
         case DYNAMIC_RANGE:
            if (!hasPreviewOrVideo) {
               StringBuilder builder = new StringBuilder();
               builder.append(UseCaseType.PREVIEW);
               builder.append(" or ");
               builder.append(UseCaseType.VIDEO_CAPTURE);
               requirement = builder.toString();
            } else {
               requirement = null;
            }
            break;
         // For example, FPS_RANGE with only an image-capture use case leaves hasStreaming false,
         // giving the three type names joined by " or ".
         case FPS_RANGE:
            if (!hasStreaming) {
               StringBuilder builder = new StringBuilder();
               builder.append(UseCaseType.PREVIEW);
               builder.append(" or ");
               builder.append(UseCaseType.VIDEO_CAPTURE);
               builder.append(" or ");
               builder.append(UseCaseType.IMAGE_ANALYSIS);
               requirement = builder.toString();
            } else {
               requirement = null;
            }
            break;
         case VIDEO_STABILIZATION:
            // Requirements depend on the mode: PREVIEW needs a streaming use case, ON needs video
            // capture, and any other mode needs nothing.
            switch (((StabilizationFeature)feature).mode) {
               case PREVIEW:
                  if (!hasStreaming) {
                     StringBuilder builder = new StringBuilder();
                     builder.append(UseCaseType.PREVIEW);
                     builder.append(" or ");
                     builder.append(UseCaseType.VIDEO_CAPTURE);
                     builder.append(" or ");
                     builder.append(UseCaseType.IMAGE_ANALYSIS);
                     requirement = builder.toString();
                  } else {
                     requirement = null;
                  }
                  break;
               case ON:
                  if (!hasVideo) {
                     requirement = UseCaseType.VIDEO_CAPTURE.toString();
                  } else {
                     requirement = null;
                  }
                  break;
               default:
                  requirement = null;
            }
            break;
         case RECORDING_QUALITY:
            if (!hasVideo) {
               requirement = UseCaseType.VIDEO_CAPTURE.toString();
            } else {
               requirement = null;
            }
            break;
         default:
            Preconditions.throwInternalError();
            return null;
      }

      UseCaseConflict conflict;
      if (requirement != null) {
         conflict = new UseCaseConflict(requirement, feature);
      } else {
         conflict = null;
      }

      return conflict;
   }

   /**
    * Both getEncoded and the write are inside the try, so an encoding failure is logged and
    * nothing is written.
    */
   public void writeEncoded(EncodableObject encodable) {
      try {
         ((ByteArrayOutputStream)this.delegate).write(encodable.getEncoded());
      } catch (Exception e) {
         Log2.error(e.getMessage(), e);
      }

   }

   /**
    * Takes and clears the pending value under its monitor; refresh runs only when a value was
    * pending and differs from the current one, so pending 3 with current 5 refreshes, while
    * pending 5 with current 5 only clears.
    */
   public void clearPending() {
      ResultHolder holder = (ResultHolder)this.delegate;
      synchronized(holder.pendingValue) {
         Integer pending = (Integer)holder.pendingValue.getAndSet(null);
         if (pending != null) {
            if (pending.intValue() != holder.currentValue()) {
               holder.refresh();
            }

            return;
         }
      }
   }

   /**
    * Builds a dynamic proxy implementing Consumer that forwards layout updates to a
    * ConsumerHandler for target and listener, then passes it with the activity to the component's
    * addWindowLayoutInfoListener.
    */
   public ListenerRegistration registerWindowLayoutListener(Object component, ListenerTarget target, Activity activity, WindowLayoutListener listener) {
      try {
         Object[] arguments = new Object[2];
         arguments[0] = activity;
         ConsumerHandler handler = new ConsumerHandler(target, listener);
         Class[] parameterTypes = new Class[2];
         parameterTypes[0] = Activity.class;
         Class[] proxyInterfaces = new Class[1];
         ClassLoader loader = (ClassLoader)this.delegate;
         // Consumer is resolved through the same delegate ClassLoader for the proxy and both
         // method lookups, so the parameter types match the component's methods.
         proxyInterfaces[0] = loader.loadClass("java.util.function.Consumer");
         Object consumer = Proxy.newProxyInstance(loader, proxyInterfaces, handler);
         Class componentClass = component.getClass();
         parameterTypes[1] = loader.loadClass("java.util.function.Consumer");
         arguments[1] = consumer;
         componentClass.getMethod("addWindowLayoutInfoListener", parameterTypes).invoke(component, arguments);
         Class ownerClass = component.getClass();
         Class consumerClass = loader.loadClass("java.util.function.Consumer");
         Method removeMethod = ownerClass.getMethod("removeWindowLayoutInfoListener", consumerClass);
         // The registration keeps the exact proxy instance, which removeWindowLayoutInfoListener
         // must receive to undo the registration.
         return new ListenerRegistration(removeMethod, component, consumer);
      } catch (Throwable error) {
         // Any reflective failure, including ClassNotFoundException or InvocationTargetException,
         // propagates unchanged.
         throw rethrow(error);
      }
   }

   /**
    * Compresses the YUV image within its crop rectangle, at the request's JPEG quality and
    * rotation, then reads Exif back from the produced bytes.
    */
   public static ImagePacket convertYuvToJpeg(EncodeRequest request) throws ImageProcessingException {
      ImagePacket packet = request.packet;
      CameraImage image = (CameraImage)packet.data;
      Rect cropRect = packet.cropRect;
      byte[] jpegBytes;
      try {
         jpegBytes = JpegConverter.yuvToJpeg(image, cropRect, request.jpegQuality, packet.rotationDegrees);
      } catch (ConversionException e) {
         // Conversion failures carry code 1, and Exif parsing failures code 0.
         throw new ImageProcessingException("Failed to encode the image to JPEG.", 1, e);
      }

      ExifData exif;
      try {
         ByteArrayInputStream stream = new ByteArrayInputStream(jpegBytes);
         exif = new ExifData(new ExifStreamParser(stream));
      } catch (IOException e) {
         throw new ImageProcessingException("Failed to extract Exif from YUV-generated JPEG", 0, e);
      }

      // Output geometry is the crop's: a crop from (100, 50) to (740, 530) gives size 640x480,
      // bounds (0, 0, 640, 480) and the transform shifted by (-100, -50).
      Size size = new Size(cropRect.width(), cropRect.height());
      Rect bounds = new Rect(0, 0, cropRect.width(), cropRect.height());
      RectF baseRect = RectDefaults.BASE_RECT;
      Matrix matrix = new Matrix(packet.transform);
      // The encoded image starts at the crop origin.
      matrix.postTranslate(-cropRect.left, -cropRect.top);
      // Marked format 256 whatever the input; rotation and capture result are carried over.
      return new ImagePacket(jpegBytes, exif, 256, size, bounds, packet.rotationDegrees, matrix, packet.captureResult);
   }

   /**
    * Copies the first plane's bytes; when the IncorrectJpegMetadataQuirk held by the inner kind 29
    * adapter is present, the copy may be trimmed, otherwise all capacity bytes are kept.
    */
   public ImagePacket encodeJpegApplyingQuirk(EncodeRequest request, int format) {
      ImagePacket packet = request.packet;
      MultiAdapter quirkHolder = (MultiAdapter)this.delegate;
      CameraImage image = (CameraImage)packet.data;
      IncorrectJpegMetadataQuirk quirk = (IncorrectJpegMetadataQuirk)quirkHolder.delegate;
      int soiPosition = 0;
      byte[] bytes;
      if (quirk != null) {
         ByteBuffer buffer = image.getPlanes()[0].getBuffer();
         int capacity = buffer.capacity();
         bytes = new byte[capacity];
         ((Buffer)buffer).rewind();
         buffer.get(bytes);
         // Both cursors start at 2, past the leading two-byte marker, so the SOI search below
         // cannot match offset 0.
         int searchPosition = 2;
         int markerPosition = 2;

         while(true) {
            byte marker;
            // Each step of the marker walk needs four readable bytes and a 0xFF lead byte;
            // anything else counts as a broken chain.
            if (markerPosition + 4 <= capacity && (marker = bytes[markerPosition]) == -1) {
               // Skips segments until the pair 0xFF 0xDA (-1, -38 as signed bytes); for example,
               // FF E1 00 10 at offset 2 gives length 16 and moves the cursor to 20.
               if (marker != -1 || bytes[markerPosition + 1] != -38) {
                  // Skip the segment using its big-endian length field.
                  markerPosition += ((bytes[markerPosition + 2] & 0xff) << 8 | bytes[markerPosition + 3] & 0xff) + 2;
                  continue;
               }
            } else {
               // The marker chain is broken: look for the first SOI marker (0xFFD8).
               while(true) {
                  int next = searchPosition + 1;
                  if (next >= capacity) {
                     soiPosition = -1;
                     break;
                  }

                  // -1 and -40 are the signed byte forms of 0xFF and 0xD8.
                  if (bytes[searchPosition] == -1 && bytes[next] == -40) {
                     soiPosition = searchPosition;
                     break;
                  }

                  searchPosition = next;
               }

               // When no SOI is found, the untrimmed full-capacity copy is kept.
               if (soiPosition == -1) {
                  break;
               }
            }

            // Cuts from the found SOI, or from 0 when the walk reached 0xFF 0xDA, up to the
            // buffer's limit, dropping any bytes between limit and capacity.
            bytes = Arrays.copyOfRange(bytes, soiPosition, buffer.limit());
            break;
         }
      } else {
         ByteBuffer buffer = image.getPlanes()[0].getBuffer();
         bytes = new byte[buffer.capacity()];
         ((Buffer)buffer).rewind();
         buffer.get(bytes);
      }

      ExifData exif = packet.exif;
      // Exif must already be on the incoming packet; a null exif throws NullPointerException after
      // the bytes were copied.
      Objects.requireNonNull(exif);
      return new ImagePacket(bytes, exif, format, packet.size, packet.cropRect, packet.rotationDegrees, packet.transform, packet.captureResult);
   }

   /**
    * Kind 29 stores the IncorrectJpegMetadataQuirk lookup itself; any other kind wraps a kind 29
    * adapter, the two-level shape that encodeJpegApplyingQuirk reads.
    */
   public MultiAdapter(QuirkSet quirks, int kind) {
      this.kind = kind;
      Object value;
      switch (kind) {
         case 29:
            value = (IncorrectJpegMetadataQuirk)quirks.find(IncorrectJpegMetadataQuirk.class);
            break;
         default:
            value = new MultiAdapter(quirks, 29);
      }

      this.delegate = value;
   }

   /**
    * Stores value unchanged, so its type must match whatever methods are later called.
    */
   public MultiAdapter(Object value, int kind) {
      this.kind = kind;
      this.delegate = value;
   }

   /**
    * Kind 19 holds a TaskDispatcher for the host; other kinds wrap a kind 19 adapter, the shape
    * that wrapKeyListener and setActive walk through.
    */
   public MultiAdapter(TextHost host, int kind) {
      this.kind = kind;
      Object value;
      switch (kind) {
         case 19:
            value = new TaskDispatcher(host);
            break;
         default:
            value = new MultiAdapter(host, 19);
      }

      this.delegate = value;
   }
}
