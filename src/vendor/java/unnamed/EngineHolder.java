/*
 * Bundles many unrelated roles into one class: each constructor sets kind and fills the three
 * untyped slots first, second and third, and each method casts those slots to the types its role
 * expects, so a method only works on an instance built by the matching constructor. Roles include
 * startup-component initialization with cycle detection, platform message channels with an
 * event-stream request handler, key-event fan-out with a fallback editor, emoji-sequence matching
 * over a code-point trie, upload job scheduling and event-row loading, and camera zoom, recording
 * and audio-setting helpers. Some roles pass work between instances: setStreamHandler wraps its
 * channel in a kind-14 holder whose create reads that channel's name and codec, dispatchKeyEvent
 * and handleKeyEvent share the set of redispatched events, and commitEvent stores an event before
 * asking a scheduler for an upload. Slots holding collections are shared state changed in place,
 * and the observer-map methods synchronize on that map.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.Trace;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.Base64;
import android.util.Log;
import android.util.Rational;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.editing.TextInputPlugin;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.Adler32;

import net.blinkpay.kyc.sample.flutter.R;

public final class EngineHolder implements EncoderRegistry, CameraSupportCheck, FutureSource, ZoomCompat, BinaryHandler,
        CursorMapper, CompleterResolver, ObservableState, ResultListener, FrameConsumer, CriticalTask {
    /**
     * Process-wide instance created lazily by getInstance; volatile so a thread that sees a
     * non-null value outside the lock also sees the fully constructed object.
     */
    public static volatile EngineHolder instance;
    /**
     * Monitor for the double-checked creation in getInstance.
     */
    public static final Object lock = new Object();
    /**
     * Third-slot values for the encoder-registry instances: kind 2 takes smallPool, kind 3
     * largePool and any kind without its own constructor case defaultPool, and all such instances
     * share the same objects.
     */
    public static final FallbackEncoder defaultPool = new FallbackEncoder(6);
    public static final FallbackEncoder smallPool = new FallbackEncoder(8);
    public static final FallbackEncoder largePool = new FallbackEncoder(10);
    /**
     * Fixed at construction; registerEncoder and toString switch on it, and it records which
     * constructor filled the slots.
     */
    public final int kind;
    /**
     * Meaning depends on kind; methods cast these slots without checking, so reading one under the
     * wrong role fails with ClassCastException, or fails on use when the slot was never set.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Builds the default-filled roles: kinds 2, 3 and the default get two empty maps plus a shared
     * pool, kind 22 an ActionTable and a map, kind 24 the muxer metadata defaults, and kind 26 an
     * empty multipart builder. Every case returns at once, so no slot is touched after its branch.
     */
    public EngineHolder(final int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                this.first = new HashMap<>();
                this.second = new HashMap<>();
                this.third = smallPool;
                return;
            case 3:
                this.first = new HashMap<>();
                this.second = new HashMap<>();
                this.third = largePool;
                return;
            case 22:
                this.second = new ActionTable();
                this.first = new HashMap<>();
                return;
            case 24: {
                // Muxer-metadata role: first holds the location, second the set of extra metadata
                // and third the timestamps; addMetadata later replaces or extends these.
                this.first = new LocationMetadata(0);
                this.second = new HashSet<>();
                // Seconds since 1904-01-01, the epoch used by MP4 timestamps.
                final long timestamp = System.currentTimeMillis() / 1000L + 2082844800L;
                // Creation and modification times start equal.
                this.third = new TimestampMetadata(timestamp, timestamp);
                return;
            }
            case 26: {
                // A fresh random UUID per builder becomes the multipart boundary, so two builders
                // do not share one; second starts as MultipartContent.DEFAULT_TYPE until setType
                // replaces it, and third collects the parts for buildMultipartBody.
                final String boundary = UUID.randomUUID().toString();
                this.first = EncodingSupport.encode(boundary);
                this.second = MultipartContent.DEFAULT_TYPE;
                this.third = new ArrayList<>();
                return;
            }
            default:
                this.first = new HashMap<>();
                this.second = new HashMap<>();
                this.third = defaultPool;
                return;
        }
    }

    /**
     * Fills the slots in parameter order; the accessibility channel of kind 7 in the FlutterJNI
     * constructor is created this way.
     */
    public EngineHolder(final Object first, final Object second, final Object third, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Same as the four-argument constructor but takes third first; the boolean is ignored and only
     * selects this overload, so callers must watch the argument order.
     */
    public EngineHolder(final Object third, final Object first, final Object second, final int kind, final boolean b) {
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    /**
     * Leaves all three slots null; methods such as buildBackendContext treat null slots as missing
     * values.
     */
    public EngineHolder(final int kind, final boolean b) {
        this.kind = kind;
    }

    /**
     * Kind 17 holds a library name and an assets directory, substituting libapp.so and
     * flutter_assets when the caller passes null; third is kept as given, null included.
     */
    public EngineHolder(final String libraryName, final String assetsDirectory, final String third) {
        this.kind = 17;
        if (libraryName == null) {
            this.first = "libapp.so";
        }
        else {
            this.first = libraryName;
        }
        if (assetsDirectory == null) {
            this.second = "flutter_assets";
        }
        else {
            this.second = assetsDirectory;
        }
        this.third = third;
    }

    public EngineHolder(final AudioSpec audioSpec, final AudioProfileInfo profile, final Rational rational) {
        this.kind = 5;
        // Calling getClass() here is only a null check: a null audioSpec or profile throws
        // NullPointerException before any slot is set, while rational may be null.
        audioSpec.getClass();
        profile.getClass();
        this.first = audioSpec;
        this.second = profile;
        this.third = rational;
    }

    /**
     * Platform channel role (kind 15): first is the messenger, second the channel name and third
     * the codec; sendMessage, setHandler and setStreamHandler all register under that name.
     */
    public EngineHolder(final ChannelMessenger messenger, final String name) {
        this.kind = 15;
        this.first = messenger;
        this.second = name;
        this.third = DefaultMethodCodec.INSTANCE;
    }

    /**
     * Menu-provider role: third lists providers in a copy-on-write list, first maps each provider
     * to its lifecycle binding, and second is run after a removal to refresh the menu.
     */
    public EngineHolder(final MenuInvalidator invalidator) {
        this.kind = 23;
        this.third = new CopyOnWriteArrayList<>();
        this.first = new HashMap<>();
        this.second = invalidator;
    }

    /**
     * Startup role: only the application context is kept, so a short-lived context passed in is
     * not retained; second records discovered initializer classes and first caches each
     * initialized component by class.
     */
    public EngineHolder(final Context context) {
        this.kind = 0;
        this.third = context.getApplicationContext();
        this.second = new HashSet<>();
        this.first = new HashMap<>();
    }

    public EngineHolder(final CameraProperties properties) {
        this.kind = 11;
        this.first = properties;
        // Zoom role: third holds the sensor active array, the full-field crop; second stays null
        // until applyZoomRatio stores a crop, so getCropRegion falls back to the full array.
        final CameraMetadata metadata = properties.metadata;
        final CameraCharacteristics.Key<Rect> key = CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;
        final Object activeArray = ((CameraMetadataImpl) metadata).get(key);
        // Null check: throws NullPointerException when the metadata has no active array size.
        activeArray.getClass();
        this.third = (Rect) activeArray;
    }

    public EngineHolder(final EngineMessenger messenger, final FlutterJNI flutterJNI) {
        this.kind = 4;
        // Accessibility role: first is a kind-7 channel named flutter/accessibility using the
        // standard message codec, with the handler registered through setHandler; second is the
        // FlutterJNI that both dispatchSemanticsAction overloads forward to.
        final AccessibilityMessageHandler handler = new AccessibilityMessageHandler(this, 2);
        final EngineHolder channel = new EngineHolder(messenger, "flutter/accessibility", DefaultMessageCodec.INSTANCE, 7);
        this.first = channel;
        channel.setHandler(handler);
        this.second = flutterJNI;
    }

    public EngineHolder(final KeyboardViewDelegate delegate) {
        this.kind = 21;
        // Keyboard role: first holds the responders that dispatchKeyEvent offers each event to,
        // second the events handleKeyEvent is currently redispatching, and third the view delegate
        // used for fallback editing and redispatch.
        this.second = new HashSet<>();
        this.third = delegate;
        final FlutterHostView hostView = (FlutterHostView) delegate;
        this.first = new KeyResponder[] { new EmbedderKeyResponder(hostView.getBinaryMessenger()), new LinkedEntry(new KeyChannelResponder(hostView.getBinaryMessenger(), 0)) };
        new KeyChannelResponder(hostView.getBinaryMessenger(), 1).owner = this;
    }

    public EngineHolder(final GlyphRepository second, final EncodingSupport first, final GlyphChecker third, final Set sequences) {
        // Emoji role: second supplies the trie root for segmentGraphemes and third the glyph
        // checker for hasGlyph. Each code-point sequence in the set is run through
        // segmentGraphemes as a whole string with at most one match and replaceAll set, so no font
        // check is made.
        this.kind = 13;
        this.first = first;
        this.second = second;
        this.third = third;
        if (!sequences.isEmpty()) {
            for (final int[] codePoints : (Set<int[]>) sequences) {
                final String sequence = new String(codePoints, 0, codePoints.length);
                this.segmentGraphemes(sequence, 0, sequence.length(), 1, true, new KeyedHelper(sequence, 3));
            }
        }
    }

    public EngineHolder(final String className) {
        this.kind = 25;
        // Kind 25 builds a toString helper: className is the prefix, and second and third both
        // start at one sentinel entry; toString skips that sentinel and prints the entries after
        // it.
        final LinkedEntry head = new LinkedEntry(12, false);
        this.second = head;
        this.third = head;
        this.first = className;
    }

    public EngineHolder(final EngineHolder third, final StreamHandler first) {
        // Event-stream request handler, installed by setStreamHandler: third is the owning channel
        // whose name and codec create reads, first the user handler, and second the sink of the
        // open stream, null when none is open.
        this.kind = 14;
        this.third = third;
        this.second = new AtomicReference<>(null);
        this.first = first;
    }

    /**
     * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
     * stops two racing threads from each creating an instance. Only the first caller's context is
     * used; contexts passed afterwards are ignored.
     */
    public static EngineHolder getInstance(final Context context) {
        if (EngineHolder.instance == null) {
            synchronized (EngineHolder.lock) {
                if (EngineHolder.instance == null) {
                    EngineHolder.instance = new EngineHolder(context);
                }
            }
        }
        return EngineHolder.instance;
    }

    /**
     * Deletes a whole UnitSpan at the caret in one key press instead of one character. With forward
     * true the caret must sit at the span start (forward delete); with it false at its end (backspace);
     * a caret strictly inside the span also deletes it. Only applies to an empty selection without
     * modifier keys; returns false so normal handling goes on otherwise.
     */
    public static boolean deleteSpanOnKey(final Editable editable, final KeyEvent keyEvent, final boolean forward) {
        // Any modifier key held leaves the key press to normal handling.
        if (KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            final int selectionStart = Selection.getSelectionStart(editable);
            final int selectionEnd = Selection.getSelectionEnd(editable);
            // -1 means the editable has no selection; a non-empty selection is left to the default
            // delete.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false;
            }
            final UnitSpan[] spans = editable.getSpans(selectionStart, selectionEnd, UnitSpan.class);
            if (spans != null && spans.length > 0) {
                for (final UnitSpan span : spans) {
                    final int spanStart = editable.getSpanStart(span);
                    final int spanEnd = editable.getSpanEnd(span);
                    // Example: a span covering 3 to 7 is removed by a forward delete with the
                    // caret at 3, a backspace with the caret at 7, or either key with the caret at
                    // 5; a backspace at 3 does not match it. Only the first matching span is
                    // deleted.
                    if ((forward && spanStart == selectionStart) || (!forward && spanEnd == selectionStart) || (selectionStart > spanStart && selectionStart < spanEnd)) {
                        editable.delete(spanStart, spanEnd);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Initializes component after its dependencies, depth-first, caching each result in first by
     * class so a cached component is returned without being created again. initializing holds the
     * classes on the current path, and meeting one of them again means a cycle. Example: if A
     * depends on B, initializeComponent(A) marks A, recurses to create and store B, then creates
     * A; if B also depended on A, the recursion would find A marked and throw.
     */
    public Object initializeComponent(final Class component, final HashSet initializing) {
        final HashMap initialized = (HashMap) this.first;
        final boolean tracing = TraceUtil.isEnabled();
        Object result;
        try {
            if (tracing) {
                // The section is named after the component, so dependency initialization appears
                // as nested trace sections.
                Trace.beginSection(TraceUtil.sectionName(component.getSimpleName()));
            }
            if (initializing.contains(component)) {
                final String message = "Cannot initialize " + component.getName() + ". Cycle detected.";
                throw new IllegalStateException(message);
            }
            if (!initialized.containsKey(component)) {
                initializing.add(component);
                try {
                    // Each initializer class needs a no-argument constructor reachable by
                    // reflection; any failure here, in dependency setup or in create is wrapped in
                    // StartupException, including cycle errors raised by nested calls.
                    final StartupInitializer initializer = (StartupInitializer) component.getDeclaredConstructor().newInstance();
                    final List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (final Class dependency : (List<Class>) dependencies) {
                            // Dependencies already cached are skipped; the others are created
                            // before this component's create runs, so create can rely on them.
                            if (!initialized.containsKey(dependency)) {
                                this.initializeComponent(dependency, initializing);
                            }
                        }
                    }
                    // The component is created with the application context kept in third;
                    // removing its class from initializing before caching lets later, unrelated
                    // paths reach it without a false cycle report.
                    result = initializer.create((Context) this.third);
                    initializing.remove(component);
                    initialized.put(component, result);
                }
                catch (Throwable t) {
                    throw new StartupException(t);
                }
            }
            else {
                // Cache hit: the stored object is returned and no initializer is constructed.
                result = initialized.get(component);
            }
        }
        finally {
            Trace.endSection();
        }
        return result;
    }

    /**
     * Offers the event to every responder at once and reports it consumed. One PendingKeyEvent,
     * shared by all callbacks, starts with remaining equal to the responder count and handled
     * false, and each responder gets its own ResponseCallback pointing at it.
     */
    public boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        final KeyResponder[] responders = (KeyResponder[]) this.first;
        // An event that handleKeyEvent is redispatching through the view tree arrives here again;
        // removing it from the set and returning false lets the framework deliver it normally and
        // shows handleKeyEvent that the event got this far.
        if (((HashSet) this.second).remove(keyEvent)) {
            return false;
        }
        if (responders.length > 0) {
            final PendingKeyEvent pending = new PendingKeyEvent();
            pending.owner = this;
            pending.remaining = responders.length;
            pending.handled = false;
            pending.event = keyEvent;
            for (final KeyResponder responder : responders) {
                final ResponseCallback callback = new ResponseCallback();
                callback.pending = pending;
                callback.done = false;
                responder.handleEvent(keyEvent, callback);
            }
            return true;
        }
        // With no responders, the fallback editing and redispatch run at once.
        this.handleKeyEvent(keyEvent);
        return true;
    }

    /**
     * Asks the font whether it can draw the text range of a matched sequence and caches the answer
     * in the entry's low flag bits, so Paint is consulted at most once per entry. Example: flags 4
     * with the glyph found become 6, and (6 & 3) == 2 returns true; later calls go straight to
     * that test.
     */
    public boolean hasGlyph(final CharSequence sequence, int start, final int end, final GlyphEntry entry) {
        // The two low flag bits cache whether the glyph is known to be present (2) or absent (1).
        if ((entry.flags & 3) == 0) {
            final GlyphChecker checker = (GlyphChecker) this.third;
            final MetadataTable table = entry.getMetadata();
            final int offset = table.fieldOffset(8);
            if (offset != 0) {
                ((ByteBuffer) table.buffer).getShort(offset + table.position);
            }
            // A per-thread StringBuilder is reused to copy the range, so no builder is allocated
            // per call and threads do not share one.
            final ThreadLocal builderHolder = GlyphChecker.STRING_BUILDER;
            if (builderHolder.get() == null) {
                builderHolder.set(new StringBuilder());
            }
            final StringBuilder builder = (StringBuilder) builderHolder.get();
            builder.setLength(0);
            for (; start < end; start++) {
                builder.append(sequence.charAt(start));
            }
            final TextPaint paint = checker.paint;
            final String text = builder.toString();
            final boolean found = PaintGlyphs.hasGlyph(paint, text);
            // Bit 4 is kept as is; only the two cached bits are overwritten.
            final int exclusion = entry.flags & 4;
            entry.flags = found ? exclusion | 2 : exclusion | 1;
        }
        return (entry.flags & 3) == 2;
    }

    /**
     * Fallback for keys no responder took: when text input is active, arrow keys move the caret,
     * Enter submits a single-line field and a printable key replaces the selection; anything else
     * is redispatched from the root view. Nothing happens without a delegate.
     */
    public void handleKeyEvent(final KeyEvent keyEvent) {
        final HashSet redispatched = (HashSet) this.second;
        final KeyboardViewDelegate delegate = (KeyboardViewDelegate) this.third;
        if (delegate != null) {
            final FlutterHostView hostView = (FlutterHostView) delegate;
            final TextInputPlugin inputPlugin = hostView.textInputPlugin;
            boolean handled = false;
            if (inputPlugin.b.isAcceptingText()) {
                final EditingConnection connection = inputPlugin.j;
                if (connection != null) {
                    final SpannableStringBuilder editable = connection.editable;
                    // Only key-down events (action 0) are edited; key-up events go straight to
                    // redispatch.
                    if (keyEvent.getAction() == 0) {
                        // Key codes 21, 22, 19 and 20 are the D-pad left, right, up and down keys;
                        // the shift state is passed on with the direction.
                        if (keyEvent.getKeyCode() == 21) {
                            handled = connection.moveCursorHorizontally(true, keyEvent.isShiftPressed());
                        }
                        else if (keyEvent.getKeyCode() == 22) {
                            handled = connection.moveCursorHorizontally(false, keyEvent.isShiftPressed());
                        }
                        else if (keyEvent.getKeyCode() == 19) {
                            handled = connection.moveCursorVertically(true, keyEvent.isShiftPressed());
                        }
                        else if (keyEvent.getKeyCode() == 20) {
                            handled = connection.moveCursorVertically(false, keyEvent.isShiftPressed());
                        }
                        else {
                            EditorInfo editorInfo;
                            // 66 and 160 are Enter and numpad Enter. Unless the field sets the
                            // multi-line input flag 0x20000, Enter performs the editor action held
                            // in the low byte of imeOptions instead of inserting a newline.
                            if ((keyEvent.getKeyCode() == 66 || keyEvent.getKeyCode() == 160) && ((editorInfo = connection.editorInfo).inputType & 0x20000) == 0x0) {
                                connection.performEditorAction(editorInfo.imeOptions & 0xFF);
                                handled = true;
                            }
                            else {
                                final int selectionStart = Selection.getSelectionStart(editable);
                                final int selectionEnd = Selection.getSelectionEnd(editable);
                                final int unicodeChar = keyEvent.getUnicodeChar();
                                // Needs a valid selection and a key that maps to a character.
                                // Example: with abcdefg selected from 2 to 5 and x pressed, cde is
                                // deleted, x is inserted at 2 giving abxfg, and the caret moves to
                                // 3; all edits sit between beginBatchEdit and endBatchEdit.
                                if (selectionStart >= 0 && selectionEnd >= 0 && unicodeChar != 0) {
                                    // The ends are ordered because the selection anchor may lie
                                    // after the caret.
                                    final int min = Math.min(selectionStart, selectionEnd);
                                    final int max = Math.max(selectionStart, selectionEnd);
                                    connection.beginBatchEdit();
                                    if (min != max) {
                                        editable.delete(min, max);
                                    }
                                    editable.insert(min, String.valueOf((char) unicodeChar));
                                    connection.setSelection(min + 1, min + 1);
                                    connection.endBatchEdit();
                                    handled = true;
                                }
                            }
                        }
                    }
                }
            }
            if (handled) {
                return;
            }
            // The event is marked before redispatch so that dispatchKeyEvent returns false for it
            // instead of offering it to the responders again; if the mark is still present
            // afterwards, nothing on the way reached dispatchKeyEvent and a warning is logged.
            redispatched.add(keyEvent);
            hostView.getRootView().dispatchKeyEvent(keyEvent);
            if (redispatched.remove(keyEvent)) {
                Log.w("KeyboardManager", "A redispatched key event was consumed before reaching KeyboardManager");
            }
        }
    }

    /**
     * Walks the text through the code-point trie, reporting each complete sequence [matchStart,
     * start) to callback until maxMatches is reached or callback.handle returns false, then
     * returns callback.result(). Unless replaceAll is set, matches the font can already draw, per
     * hasGlyph, are skipped. start must be a valid index into sequence, since its first code point
     * is read before any range check.
     */
    public Object segmentGraphemes(final CharSequence sequence, int start, final int end, final int maxMatches, final boolean replaceAll, final GlyphCallback callback) {
        final TrieWalker walker = new TrieWalker((TrieNode) ((GlyphRepository) this.second).root);
        int codePoint = Character.codePointAt(sequence, start);
        int matches = 0;
        boolean keepGoing = true;
        // Each pass of outer begins a new candidate at the current start.
        outer: while (true) {
            final int matchStart = start;
            while (start < end && matches < maxMatches && keepGoing) {
                final SparseArray children = walker.currentNode.children;
                TrieNode next;
                if (children == null) {
                    next = null;
                }
                else {
                    next = (TrieNode) children.get(codePoint);
                }
                // 1: no match, reset; 2: keep walking; 3: a complete sequence was matched.
                int action;
                // mode 2 means the walker is inside the trie; outside it, only a code point with a
                // child of the current node starts a candidate.
                if (walker.mode != 2) {
                    if (next == null) {
                        walker.reset();
                        action = 1;
                    }
                    else {
                        walker.mode = 2;
                        walker.currentNode = next;
                        walker.depth = 1;
                        action = 2;
                    }
                }
                else if (next != null) {
                    walker.currentNode = next;
                    walker.depth++;
                    action = 2;
                }
                else if (codePoint == 65038) {
                    walker.reset();
                    action = 1;
                }
                else if (codePoint != 65039) {
                    // The code point ends the path: the candidate counts only if the current node
                    // carries a glyph, and a one-code-point candidate only when
                    // acceptsSingleCodePoint allows it. The ending code point is not consumed, so
                    // the match is [matchStart, start).
                    final TrieNode current = walker.currentNode;
                    if (current.glyph != null) {
                        if (walker.depth == 1) {
                            if (!walker.acceptsSingleCodePoint()) {
                                walker.reset();
                                action = 1;
                            }
                            else {
                                walker.flushNode = walker.currentNode;
                                walker.reset();
                                action = 3;
                            }
                        }
                        else {
                            walker.flushNode = current;
                            walker.reset();
                            action = 3;
                        }
                    }
                    else {
                        walker.reset();
                        action = 1;
                    }
                }
                else {
                    action = 2;
                }
                walker.lastCodePoint = codePoint;
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue;
                        }
                        // A match the font already renders is skipped; the next candidate starts
                        // at the code point that ended it.
                        if (!replaceAll && this.hasGlyph(sequence, matchStart, start, walker.flushNode.glyph)) {
                            continue outer;
                        }
                        // Example: with a trie path X Y carrying a glyph and the text X Y Z, X
                        // enters the trie, Y descends to depth 2, Z has no child, so [0, 2) is
                        // reported and the scan restarts at Z.
                        keepGoing = callback.handle(sequence, matchStart, start, walker.flushNode.glyph);
                        matches++;
                        continue outer;
                    }
                    // Action 2: consume the code point and read the next one while text remains.
                    start = Character.charCount(codePoint) + start;
                    if (start < end) {
                        codePoint = Character.codePointAt(sequence, start);
                    }
                    continue;
                }
                // Action 1: no sequence starts at matchStart, so the scan restarts one code point
                // after it, and code points already walked are examined again as new starts.
                start = Character.charCount(Character.codePointAt(sequence, matchStart)) + matchStart;
                if (start < end) {
                    codePoint = Character.codePointAt(sequence, start);
                }
                continue outer;
            }
            // When the range or the loop limits end during a walk, a sequence ending exactly there
            // is still reported if it meets the same glyph, depth, limit and font conditions;
            // keepGoing and the match count are not updated for this last call.
            if (walker.mode == 2 && walker.currentNode.glyph != null && (walker.depth > 1 || walker.acceptsSingleCodePoint()) && matches < maxMatches && keepGoing
                    && (replaceAll || !this.hasGlyph(sequence, matchStart, start, walker.currentNode.glyph))) {
                callback.handle(sequence, matchStart, start, walker.currentNode.glyph);
            }
            return callback.result();
        }
    }

    /**
     * Unregisters a menu provider: drops it from the list, detaches its lifecycle observer if one
     * was bound, then runs the invalidator, also when the provider was not registered.
     */
    public void removeProvider(final MenuItemProvider provider) {
        ((CopyOnWriteArrayList) this.third).remove(provider);
        final LifecycleBinding binding = (LifecycleBinding) ((HashMap) this.first).remove(provider);
        if (binding != null) {
            binding.lifecycle.removeObserver(binding.observer);
            // Clearing the field drops the binding's reference to the observer once it is removed.
            binding.observer = null;
        }
        ((MenuInvalidator) this.second).run();
    }

    /**
     * Schedules an upload job whose id is an Adler-32 checksum of package, backend, priority and
     * extras, so the same destination always maps to the same job and rescheduling replaces it.
     * Unless force is set, a pending job whose attempt number is at least attemptNumber is kept
     * and nothing is scheduled.
     */
    public void schedule(final TransportDestination destination, final int attemptNumber, final boolean force) {
        final SchedulerConfig config = (SchedulerConfig) this.second;
        final Context context = (Context) this.third;
        final ComponentName serviceComponent = new ComponentName(context, JobInfoSchedulerService.class);
        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        final Adler32 adler32 = new Adler32();
        // The UTF-8 bytes of the package name and backend, the priority as a 4-byte big-endian
        // int, and any extras feed the checksum, so changing any of them normally yields another
        // job id.
        adler32.update(context.getPackageName().getBytes(Charset.forName("UTF-8")));
        adler32.update(destination.backendName.getBytes(Charset.forName("UTF-8")));
        adler32.update(ByteBuffer.allocate(4).putInt(PriorityMapping.toInt(destination.priority)).array());
        if (destination.extras != null) {
            adler32.update(destination.extras);
        }
        // The unsigned 32-bit checksum is narrowed to int, so job ids may be negative.
        final int jobId = (int) adler32.getValue();
        // Only the pending job with the same id matters; a lower attempt number there falls
        // through and schedules again with the new attempt.
        if (!force) {
            final Iterator<JobInfo> iterator = jobScheduler.getAllPendingJobs().iterator();
            while (iterator.hasNext()) {
                final JobInfo jobInfo = iterator.next();
                final int pendingAttempt = jobInfo.getExtras().getInt("attemptNumber");
                if (jobInfo.getId() == jobId) {
                    if (pendingAttempt >= attemptNumber) {
                        TransportLogger.debug("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...", destination);
                        return;
                    }
                    break;
                }
            }
        }
        // The backend's next allowed request time is read from transport_contexts for this backend
        // and priority; with no row it is 0, and it feeds the delay computation.
        final Cursor cursor = ((EventStore) this.first).getDatabase().rawQuery("SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?", new String[] { destination.backendName, String.valueOf(PriorityMapping.toInt(destination.priority)) });
        Long nextRequestMs;
        try {
            if (cursor.moveToNext()) {
                nextRequestMs = cursor.getLong(0);
            }
            else {
                nextRequestMs = 0L;
            }
        }
        finally {
            cursor.close();
        }
        final JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceComponent);
        // The config derives the minimum latency from priority, next request time and attempt
        // number.
        builder.setMinimumLatency(config.getScheduleDelay(destination.priority, nextRequestMs, attemptNumber));
        final Set flags = ((ConfigValue) config.configs.get(destination.priority)).flags;
        // Network type 2 is JobInfo's unmetered network and 1 any network.
        if (flags.contains(SchedulerFlag.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(2);
        }
        else {
            builder.setRequiredNetworkType(1);
        }
        if (flags.contains(SchedulerFlag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true);
        }
        if (flags.contains(SchedulerFlag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true);
        }
        // The job extras hold the attempt number plus every destination field that went into the
        // job id: backend name, priority and, when present, the extras as Base64 with the DEFAULT
        // flag 0.
        final PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putInt("attemptNumber", attemptNumber);
        persistableBundle.putString("backendName", destination.backendName);
        persistableBundle.putInt("priority", PriorityMapping.toInt(destination.priority));
        if (destination.extras != null) {
            persistableBundle.putString("extras", Base64.encodeToString(destination.extras, 0));
        }
        builder.setExtras(persistableBundle);
        final Object[] logArgs = { destination, jobId, config.getScheduleDelay(destination.priority, nextRequestMs, attemptNumber), nextRequestMs, attemptNumber };
        final StringBuilder sb = new StringBuilder();
        sb.append("TransportRuntime.");
        sb.append("JobInfoScheduler");
        Log.d(sb.toString(), String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d", logArgs));
        jobScheduler.schedule(builder.build());
    }

    /**
     * Encodes message with the codec in third and sends it under this channel's name; a null
     * callback sends without expecting a reply, otherwise the callback is wrapped in a
     * ReplyAdapter bound to this channel.
     */
    public void sendMessage(final Object message, final ReplyHandler callback) {
        final String channelName = (String) this.second;
        final ByteBuffer encoded = ((MessageEncoder) this.third).encodeMessage(message);
        ReplyAdapter onMessageReceivedCallback;
        if (callback == null) {
            onMessageReceivedCallback = null;
        }
        else {
            onMessageReceivedCallback = new ReplyAdapter(this, 0, callback);
        }
        ((ChannelMessenger) this.first).send(channelName, encoded, onMessageReceivedCallback);
    }

    /**
     * Registers handler under this channel's name on the messenger; null removes the registration.
     */
    public void setHandler(final ChannelHandler handler) {
        final String channelName = (String) this.second;
        HandlerAdapter onMessageHandler;
        if (handler == null) {
            onMessageHandler = null;
        }
        else {
            onMessageHandler = new HandlerAdapter(this, handler, 8, false);
        }
        ((ChannelMessenger) this.first).setMessageHandler(channelName, onMessageHandler);
    }

    /**
     * Installs a kind-14 holder as the channel's binary handler, so its create method answers
     * listen and cancel calls; null removes it.
     */
    public void setStreamHandler(final StreamHandler stream) {
        final ChannelMessenger messenger = (ChannelMessenger) this.first;
        final String channelName = (String) this.second;
        EngineHolder requestHandler;
        if (stream == null) {
            requestHandler = null;
        }
        else {
            requestHandler = new EngineHolder(this, stream);
        }
        messenger.setMessageHandler(channelName, requestHandler);
    }

    /**
     * Only content types whose type is multipart are stored; anything else goes to
     * ErrorHelper.throwIllegalArgument and second is not changed.
     */
    public void setType(final ContentType type) {
        if (type.type.equals("multipart")) {
            this.second = type;
            return;
        }
        ErrorHelper.throwIllegalArgument("multipart != ", type);
    }

    /**
     * Success only clears the pending future; onError also resubmits the queued requests.
     */
    @Override
    public void onNext(final Object result) {
        ((RequestState) this.third).pendingFuture = null;
    }

    /**
     * Turns each event row of the cursor into a PersistedEvent for destination, appending it to
     * the list in second; the result goes through that list and the method returns null.
     */
    @Override
    public Object apply(final Object input) {
        final EventStore store = (EventStore) this.first;
        final ArrayList events = (ArrayList) this.second;
        final TransportDestination destination = (TransportDestination) this.third;
        final Cursor cursor = (Cursor) input;
        // Column layout: 0 event id, 1 transport name, 2 event time, 3 uptime, 4 payload encoding
        // name, 5 inline payload, 6 optional code, 7 inline flag.
        while (cursor.moveToNext()) {
            final long eventId = cursor.getLong(0);
            final boolean inlinePayload = cursor.getInt(7) != 0;
            final EventBuilder builder = new EventBuilder(1);
            builder.metadata = new HashMap<>();
            final String transportName = cursor.getString(1);
            if (transportName == null) {
                ErrorHelper.throwNullPointer("Null transportName");
                break;
            }
            builder.transportName = transportName;
            builder.eventMillis = cursor.getLong(2);
            builder.uptimeMillis = cursor.getLong(3);
            if (inlinePayload) {
                final String encodingName = cursor.getString(4);
                // A missing encoding name falls back to EventStore.DEFAULT_ENCODING.
                final PayloadEncoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                final byte[] blob = cursor.getBlob(5);
                builder.payload = new EncodedPayload(encoding, blob);
            }
            else {
                final String encodingName = cursor.getString(4);
                final PayloadEncoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                // Payloads not stored inline are kept as chunks in event_payloads and read back in
                // sequence_num order.
                final Cursor query = store.getDatabase().query("event_payloads", new String[] { "bytes" }, "event_id = ?", new String[] { String.valueOf(eventId) }, null, null, "sequence_num");
                byte[] payload;
                try {
                    final ArrayList<byte[]> chunks = new ArrayList<>();
                    int n = 0;
                    while (query.moveToNext()) {
                        final byte[] chunk = query.getBlob(0);
                        chunks.add(chunk);
                        n += chunk.length;
                    }
                    // Two passes: first sum the chunk sizes, then copy each chunk at the running
                    // offset. Example: chunks of 3 and 2 bytes give a 5-byte array with the second
                    // chunk at offset 3; no chunks give an empty payload.
                    payload = new byte[n];
                    n = 0;
                    for (int i = 0; i < chunks.size(); ++i) {
                        final byte[] chunk = chunks.get(i);
                        System.arraycopy(chunk, 0, payload, n, chunk.length);
                        n += chunk.length;
                    }
                }
                finally {
                    query.close();
                }
                builder.payload = new EncodedPayload(encoding, payload);
            }
            // Column 6 may be NULL; code is set only when a value is present.
            if (!cursor.isNull(6)) {
                builder.code = cursor.getInt(6);
            }
            final TransportEvent event = builder.build();
            events.add(new PersistedEvent(eventId, destination, event));
        }
        return null;
    }

    /**
     * Builds a session for spec from this camera's metadata and configuration, runs a
     * CoroutineTask over the resulting handle through Blocking.run, and returns that result cast
     * to Boolean.
     */
    @Override
    public boolean isSupported(final SessionSpec spec) {
        final StreamConfigDefaults streamDefaults = new StreamConfigDefaults();
        final SessionDefaults sessionDefaults = new SessionDefaults();
        final CameraMetadata metadata = (CameraMetadata) this.first;
        final String cameraId = ((CameraMetadataImpl) metadata).cameraId;
        final KeyedHelper idHolder = new KeyedHelper(cameraId);
        final CameraMetadataProvider provider = (CameraMetadataProvider) this.third;
        final SessionCallbacks callbacks = new SessionCallbacks();
        final CameraConfigSnapshot snapshot = provider.getConfig();
        final ConfigHolder holder = new ConfigHolder(snapshot);
        final EmptyOptions options = EmptyOptions.INSTANCE;
        final SessionHandle handle = new SessionFactory(streamDefaults, sessionDefaults, idHolder, provider, callbacks, holder, metadata, null, null).create(0, spec, true, null, null, options, options);
        final CoroutineTask task = new CoroutineTask(this, handle, null, 10);
        return (Boolean) Blocking.run(EmptyContext.INSTANCE, task);
    }

    @Override
    public void onError(final Throwable t) {
        ((RequestState) this.third).pendingFuture = null;
        if (((ArrayList) this.first).isEmpty()) {
            return;
        }
        // Every request queued in first while the future was pending is resubmitted, in order, to
        // the queue in second; the size is read once before the loop.
        for (int size = ((ArrayList) this.first).size(), i = 0; i < size; ++i) {
            ((RequestQueueImpl) ((RequestQueue) this.second)).submit((PendingRequest) ((ArrayList) this.first).get(i));
        }
        ((ArrayList) this.first).clear();
    }

    @Override
    public ListenableResult requestFuture() {
        return FutureAdapter.getFuture(new ResolverTask(this, 16));
    }

    /**
     * Reads the sensor's maximum digital zoom, using 1.0 when the key is absent.
     */
    @Override
    public float getMaxZoomRatio() {
        final CameraMetadata metadata = ((CameraProperties) this.first).metadata;
        final CameraCharacteristics.Key<Float> key = CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM;
        final Object fallback = 1.0F;
        final Object value = ((CameraMetadataImpl) metadata).get(key);
        final Float maxZoom = (Float) (value != null ? value : fallback);
        final float ratio = maxZoom;
        // The test holds only for values within two ulps of zero, in practice 0.0 and the smallest
        // subnormals; those are replaced by 1.0 so no zero ratio is returned.
        if (Math.abs(ratio) < Math.ulp(Math.abs(ratio)) * 2.0) {
            if (CameraLogger.isWarnEnabled()) {
                Log.w("CXCP", "Invalid max zoom ratio of " + maxZoom + " detected, defaulting to 1.0f");
            }
            return 1.0F;
        }
        return maxZoom;
    }

    /**
     * The first observer added to an empty map posts ObserverNotifier(this, 0) to the main thread,
     * while later observers each get an ObserverRunnable on their own executor. Adding the same
     * observer again replaces its executor. Both paths run under the map's lock, which
     * removeObserver also takes.
     */
    @Override
    public void addObserver(final Executor executor, final StateObserver observer) {
        synchronized ((HashMap) this.first) {
            final boolean empty = ((HashMap) this.first).isEmpty();
            ((HashMap) this.first).put(observer, executor);
            if (empty) {
                CameraExecutors.mainThreadExecutor().execute(new ObserverNotifier(this, 0));
            }
            else {
                executor.execute(new ObserverRunnable(this, 10, observer));
            }
        }
    }

    /**
     * Routes each encoded video frame: before the muxer exists only keyframes are kept, as the log
     * messages describe, and once it exists frames are written. Every frame not handed on is
     * closed here.
     */
    @Override
    public void accept(final EncodedFrame frame) throws Exception {
        final RecordingOutput output = (RecordingOutput) this.second;
        final VideoRecorder recorder = (VideoRecorder) this.third;
        if (recorder.muxer == null) {
            if (!recorder.stopping) {
                // A keyframe cached earlier is closed and cleared; replaced records that for the
                // log messages below.
                final AutoCloseable cached = recorder.cachedKeyframe;
                boolean replaced;
                if (cached != null) {
                    cached.close();
                    recorder.cachedKeyframe = null;
                    replaced = true;
                }
                else {
                    replaced = false;
                }
                if (frame.isKeyFrame()) {
                    // Ownership of the frame passes to cachedKeyframe, so it is not closed here.
                    recorder.cachedKeyframe = frame;
                    // With audio enabled and its start still pending, the keyframe waits in the
                    // cache for the first audio sample; otherwise the muxer starts now.
                    if (recorder.isAudioEnabled() && recorder.audioState.isPendingStart()) {
                        if (replaced) {
                            CameraLogger.debug("Recorder", "Replaced cached video keyframe with newer keyframe.");
                            return;
                        }
                        CameraLogger.debug("Recorder", "Cached video keyframe while we wait for first audio sample before starting muxer.");
                        return;
                    }
                    CameraLogger.debug("Recorder", "Received video keyframe. Starting muxer...");
                    recorder.startMuxer(output);
                    return;
                }
                if (replaced) {
                    CameraLogger.debug("Recorder", "Dropped cached keyframe since we have new video data and have not yet received audio data.");
                }
                CameraLogger.debug("Recorder", "Dropped video data since muxer has not yet started and data is not a keyframe.");
                final VideoEncoder encoder = recorder.encoder;
                // After a non-keyframe is dropped, EncoderTask(encoder, 3) is queued on the
                // encoder's executor before the frame is closed.
                encoder.executor.execute(new EncoderTask(encoder, 3));
                frame.close();
                return;
            }
            CameraLogger.debug("Recorder", "Drop video data since recording is stopping.");
            frame.close();
            return;
        }
        // Once writing is attempted the frame is closed whether writeVideoData succeeds or throws;
        // a failure while closing is added as suppressed to the original error.
        try {
            recorder.writeVideoData(frame, output);
        }
        catch (Throwable t) {
            try {
                frame.close();
            }
            catch (Throwable suppressed) {
                t.addSuppressed(suppressed);
            }
            throw t;
        }
        frame.close();
    }

    /**
     * Resolves audio settings from the profile in second: the channel count is used as is, and the
     * capture and encode sample rates come from SampleRates.resolve with the profile's rate, the
     * channel count and the ratio in third. Source and format take the fixed values reported in
     * the first two log lines.
     */
    @Override
    public Object get() {
        CameraLogger.debug("AudioConfigUtil", "Using default AUDIO source: 5");
        CameraLogger.debug("AudioConfigUtil", "Using default AUDIO source format: 2");
        final AudioProfileInfo profile = (AudioProfileInfo) this.second;
        final int channelCount = profile.channelCount;
        final StringBuilder channelMessage = new StringBuilder();
        channelMessage.append("Resolved AUDIO channel count from AudioProfile: ");
        channelMessage.append(channelCount);
        CameraLogger.debug("AudioSrcAdPrflRslvr", channelMessage.toString());
        final int sampleRate = profile.sampleRate;
        final RatePair rates = SampleRates.resolve(sampleRate, channelCount, (Rational) this.third);
        final int captureRate = rates.captureRate;
        final int encodeRate = rates.encodeRate;
        final StringBuilder rateMessage = new StringBuilder();
        rateMessage.append("Using resolved AUDIO sample rate or nearest supported from AudioProfile: Capture sample rate: ");
        rateMessage.append(captureRate);
        rateMessage.append("Hz. Encode sample rate: ");
        rateMessage.append(encodeRate);
        rateMessage.append("Hz. [AudioProfile sample rate: ");
        rateMessage.append(sampleRate);
        rateMessage.append("Hz]");
        CameraLogger.debug("AudioSrcAdPrflRslvr", rateMessage.toString());
        final AudioSettingsBuilder settingsBuilder = new AudioSettingsBuilder(0);
        // Each field is first set to -1 and then overwritten, so the builder receives all five
        // values.
        final Integer unset = -1;
        settingsBuilder.audioSource = unset;
        settingsBuilder.captureSampleRate = unset;
        settingsBuilder.encodeSampleRate = unset;
        settingsBuilder.channelCount = unset;
        settingsBuilder.audioFormat = unset;
        settingsBuilder.audioSource = 5;
        settingsBuilder.audioFormat = 2;
        settingsBuilder.channelCount = channelCount;
        settingsBuilder.captureSampleRate = captureRate;
        settingsBuilder.encodeSampleRate = encodeRate;
        return settingsBuilder.build();
    }

    @Override
    public void setCompleter(final ResolverTask task) {
        ((VideoRecorder) this.third).completerTask = task;
    }

    /**
     * Returns the crop stored by the latest applyZoomRatio, or the full active array when none has
     * been applied.
     */
    @Override
    public Rect getCropRegion() {
        final Rect rect = (Rect) this.second;
        if (rect == null) {
            return (Rect) this.third;
        }
        return rect;
    }

    @Override
    public float getMinZoomRatio() {
        return 1.0F;
    }

    /**
     * Logs, stores the event inside one store transaction, and then asks the coordinator's
     * scheduler for an upload with attempt number 1 and force false.
     */
    @Override
    public Object commitEvent() {
        final UploadCoordinator coordinator = (UploadCoordinator) this.first;
        final TransportDestination destination = (TransportDestination) this.second;
        final TransportEvent event = (TransportEvent) this.third;
        final EventStore store = coordinator.eventStore;
        final UploadPriority priority = destination.priority;
        final String transportName = event.transportName;
        final String backendName = destination.backendName;
        Log.d("TransportRuntime.".concat("SQLiteEventStore"), "Storing event with priority=" + priority + ", name=" + transportName + " for destination " + backendName);
        store.inTransaction(new PersistEventTask(store, destination, event, 0));
        coordinator.scheduler.schedule(destination, 1, false);
        return null;
    }

    /**
     * Registers a cancellation listener that runs on the direct executor, publishes the completer
     * to the future in third, and returns a label built from the callable in second.
     */
    @Override
    public Object attachCompleter(final Completer completer) {
        completer.addCancellationListener(new CancellationTask(this, 2), CameraExecutors.directExecutor());
        ((HandlerFuture) this.third).completerRef.set(completer);
        return "HandlerScheduledFuture-" + ((Callable) this.second).toString();
    }

    /**
     * Clears the crop-region option at default priority; the crop kept in second is not reset
     * here.
     */
    @Override
    public ConfigUpdate buildRequest(final CaptureOptions captureOptions) {
        return captureOptions.clearOption(OptionKeys.fromKey(CaptureRequest.SCALER_CROP_REGION), OptionPriority.DEFAULT);
    }

    /**
     * When the last observer leaves, ObserverNotifier(this, 1) is posted to the main thread, the
     * counterpart of the first-add notification in addObserver.
     */
    @Override
    public void removeObserver(final StateObserver observer) {
        synchronized ((HashMap) this.first) {
            ((HashMap) this.first).remove(observer);
            if (((HashMap) this.first).isEmpty()) {
                CameraExecutors.mainThreadExecutor().execute(new ObserverNotifier(this, 1));
            }
        }
    }

    /**
     * Appends a part built from name and the string value; parts keep their insertion order.
     */
    public void addPart(final String name, final String value) {
        final FormPart part = FormParts.create(name, null, RequestContent.fromString(value, null));
        ((ArrayList) this.third).add(part);
    }

    /**
     * Completes the completer in first exceptionally; detach completes it with null.
     */
    @Override
    public void failWith(final OperationFailure failure) {
        ((Completer) this.first).setException(failure);
    }

    @Override
    public void detach() {
        ((Completer) this.first).set(null);
    }

    /**
     * Computes a centred crop of the active array for ratio, stores it in second for
     * getCropRegion, and returns the options merged with it. A zero ratio is treated as 1.0, the
     * full array.
     */
    @Override
    public ConfigUpdate applyZoomRatio(final float ratio, final CaptureOptions captureOptions) {
        captureOptions.getClass();
        final Rect rect = (Rect) this.third;
        float effectiveRatio = ratio;
        if (Math.abs(ratio) < Math.ulp(Math.abs(ratio)) * 2.0) {
            if (CameraLogger.isWarnEnabled()) {
                Log.w("CXCP", "ZoomCompat: Invalid zoom ratio of 0.0f passed in, defaulting to 1.0f");
            }
            effectiveRatio = 1.0f;
        }
        // Example: a 4000x3000 array at ratio 2 gives a 2000x1500 crop with left 1000 and top 750,
        // so Rect(1000, 750, 3000, 2250); offsets are measured from 0 using the array's width and
        // height, and the float results are truncated to int.
        final float cropWidth = rect.width() / effectiveRatio;
        final float cropHeight = rect.height() / effectiveRatio;
        final float left = (rect.width() - cropWidth) / 2.0f;
        final float top = (rect.height() - cropHeight) / 2.0f;
        final Rect cropRegion = new Rect((int) left, (int) top, (int) (left + cropWidth), (int) (top + cropHeight));
        this.second = cropRegion;
        final Map options = Collections.singletonMap(CaptureRequest.SCALER_CROP_REGION, cropRegion);
        return CaptureOptions.merge(captureOptions, options);
    }

    /**
     * Every kind runs the same steps: the encoder goes into first, replacing any earlier one for
     * type, and any entry for type in second is removed; this is returned for chaining.
     */
    @Override
    public EncoderRegistry registerEncoder(final Class type, final ValueEncoder encoder) {
        switch (this.kind) {
            case 1: {
                ((HashMap) this.first).put(type, encoder);
                ((HashMap) this.second).remove(type);
                return this;
            }
            case 2: {
                ((HashMap) this.first).put(type, encoder);
                ((HashMap) this.second).remove(type);
                return this;
            }
            default: {
                ((HashMap) this.first).put(type, encoder);
                ((HashMap) this.second).remove(type);
                return this;
            }
        }
    }

    /**
     * Answers the listen and cancel method calls of an event channel, decoding them with the
     * owning channel's codec; any other method gets a null reply.
     */
    @Override
    public void create(final ByteBuffer message, final BinaryReply reply) {
        final AtomicReference activeSink = (AtomicReference) this.second;
        final StreamHandler handler = (StreamHandler) this.first;
        final EngineHolder channel = (EngineHolder) this.third;
        final String channelName = (String) channel.second;
        final MethodEnvelopeCodec codec = (MethodEnvelopeCodec) channel.third;
        final String method = codec.decodeMethodCall(message).method;
        if (method.equals("listen")) {
            final EventSinkAdapter sink = new EventSinkAdapter(this);
            // A new listen while a stream is open first cancels the old one; a failure there is
            // only logged, so the new listen still proceeds.
            if (activeSink.getAndSet(sink) != null) {
                try {
                    handler.onCancel();
                }
                catch (RuntimeException ex) {
                    Log.e("EventChannel#" + channelName, "Failed to close existing event stream", ex);
                }
            }
            try {
                handler.onListen(sink);
                reply.reply(codec.encodeSuccessEnvelope(null));
            }
            catch (RuntimeException ex) {
                // If onListen throws, no sink stays active and the error goes back in an error
                // envelope.
                activeSink.set(null);
                Log.e("EventChannel#" + channelName, "Failed to open event stream", ex);
                reply.reply(codec.encodeErrorEnvelope("error", ex.getMessage(), null));
            }
            return;
        }
        if (method.equals("cancel")) {
            // getAndSet(null) both checks for and clears the active sink, so a second cancel gets
            // the No active stream error.
            if (activeSink.getAndSet(null) != null) {
                try {
                    handler.onCancel();
                    reply.reply(codec.encodeSuccessEnvelope(null));
                    return;
                }
                catch (RuntimeException ex) {
                    Log.e("EventChannel#" + channelName, "Failed to close event stream", ex);
                    reply.reply(codec.encodeErrorEnvelope("error", ex.getMessage(), null));
                    return;
                }
            }
            reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
            return;
        }
        reply.reply(null);
    }

    /**
     * Stores one metadata item by type: a new location or timestamp replaces the previous one,
     * extras accumulate in the set with equal items kept once, auxiliary items are accepted and
     * discarded, and anything else goes to Throwables.throwUnsupported.
     */
    public void addMetadata(final MuxerMetadata metadata) {
        if (metadata instanceof LocationMetadata) {
            this.first = metadata;
        }
        else if (metadata instanceof AuxiliaryMetadata) {
            // Accepted but not stored.
        }
        else if (metadata instanceof TimestampMetadata) {
            this.third = metadata;
        }
        else if (metadata instanceof ExtraMetadata) {
            ((HashSet) this.second).add(metadata);
        }
        else {
            Throwables.throwUnsupported("Unsupported metadata");
        }
    }

    @Override
    public String toString() {
        // Kind 25 prints className{v1, v2} from the entries after the sentinel in second; every
        // other kind uses Object.toString.
        switch (this.kind) {
            case 25: {
                final StringBuilder builder = new StringBuilder(32);
                builder.append((String) this.first);
                builder.append('{');
                LinkedEntry entry = (LinkedEntry) ((LinkedEntry) this.second).next;
                String separator = "";
                while (entry != null) {
                    final Object value = entry.value;
                    builder.append(separator);
                    // Arrays are wrapped in a one-element array for deepToString and the outer
                    // brackets cut off. Example: an int array holding 1 and 2 gives [[1, 2]],
                    // printed as [1, 2]; nested arrays print their contents too.
                    if (value != null && value.getClass().isArray()) {
                        final String text = Arrays.deepToString(new Object[] { value });
                        builder.append(text, 1, text.length() - 1);
                    }
                    else {
                        builder.append(value);
                    }
                    entry = (LinkedEntry) entry.next;
                    separator = ", ";
                }
                return builder.append('}').toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Builds a TransportDestination from the backend name in first, the extras in second and the
     * priority in third; extras may be null, but each null required slot is named. Example: with
     * both missing the message is Missing required properties: backendName priority.
     */
    public TransportDestination buildBackendContext() {
        String missingBackend = "";
        if (this.first == null) {
            missingBackend = " backendName";
        }
        String missing = missingBackend;
        if (this.third == null) {
            missing = missingBackend + " priority";
        }
        if (missing.isEmpty()) {
            return new TransportDestination((String) this.first, (byte[]) this.second, (UploadPriority) this.third);
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("Missing required properties:");
        sb.append(missing);
        Throwables.throwIllegalState(sb.toString());
        return null;
    }

    /**
     * A body needs at least one part; the boundary in first, the content type in second and the
     * parts list passed through CollectionUtil.toImmutableList make up the MultipartContent.
     */
    public MultipartContent buildMultipartBody() {
        if (((ArrayList) this.third).isEmpty()) {
            Throwables.throwIllegalState("Multipart body must have at least one part.");
            return null;
        }
        return new MultipartContent((ByteSequence) this.first, (ContentType) this.second, CollectionUtil.toImmutableList((ArrayList) this.third));
    }

    /**
     * Collects bundle keys whose value equals the androidx_startup string resource and that name
     * StartupInitializer subclasses into second, then initializes every collected class with one
     * shared initializing set. A null bundle does nothing, and an unknown class name fails the
     * call with StartupException. Classes collected in earlier calls stay in the set and are
     * visited again, returning their cached results.
     */
    public void discoverAndInitialize(final Bundle bundle) {
        final HashSet discovered = (HashSet) this.second;
        final String startupValue = ((Context) this.third).getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                final HashSet initializing = new HashSet<>();
                for (final String key : bundle.keySet()) {
                    if (startupValue.equals(bundle.getString(key, null))) {
                        final Class<StartupInitializer> initializerType = StartupInitializer.class;
                        final Class component = Class.forName(key);
                        if (initializerType.isAssignableFrom(component)) {
                            discovered.add(component);
                        }
                    }
                }
                for (final Class component : (HashSet<Class>) discovered) {
                    this.initializeComponent(component, initializing);
                }
            }
            catch (ClassNotFoundException ex) {
                throw new StartupException(ex);
            }
        }
    }

    /**
     * Forwards to the FlutterJNI in second; the overload below also passes args.
     */
    public void dispatchSemanticsAction(final int virtualViewId, final SemanticsAction action) {
        ((FlutterJNI) this.second).dispatchSemanticsAction(virtualViewId, action);
    }

    public void dispatchSemanticsAction(final int virtualViewId, final SemanticsAction action, final Serializable args) {
        ((FlutterJNI) this.second).dispatchSemanticsAction(virtualViewId, action, args);
    }
}
