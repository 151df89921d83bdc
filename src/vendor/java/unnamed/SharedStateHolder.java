/*
 * General-purpose holder whose int mode picks a role, reusing three untyped slots for that role's
 * state. Modes 11 and 12 act as encoder registries over two HashMaps. Mode 4 dispatches window
 * layouts under a lock, and mode 6 reads fonts and drawables from a TypedArray. Modes 18 and 21
 * build a name{k=v, ...} string from a linked chain of entry holders. Other methods insert events
 * into SQLite, complete futures or build runtimes. Each method casts the slots to its role's
 * types, so calling it on a holder of another role throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.xmlpull.v1.XmlPullParserException;

public class SharedStateHolder implements ResultCallback, ValueSupplier, TransactionFunction, InstanceProvider, EncoderRegistry
{
    /**
     * Set once; it decides how constructors fill the slots and which branch get, registerEncoder
     * and toString take.
     */
    public final int mode;
    /**
     * The three slots change meaning by role: in mode 4 they hold component, lock and weak map; in
     * mode 6 context, typed array and a cached TypedValue; in a string-building holder they hold
     * name, head entry and tail entry; in an entry they hold name, value and next.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;
    
    public SharedStateHolder(final int mode) {
        this.mode = mode;
        // Modes 11 and 12 differ only in the default encoder left in tertiary; every other mode
        // gets just a queue in primary, with secondary and tertiary null.
        switch (mode) {
            case 11: {
                this.primary = new HashMap<>();
                this.secondary = new HashMap<>();
                this.tertiary = EncoderDefaults.standardEncoder;
                return;
            }
            case 12: {
                this.primary = new HashMap<>();
                this.secondary = new HashMap<>();
                this.tertiary = EncoderDefaults.alternateEncoder;
                return;
            }
            default: {
                this.primary = new ConcurrentLinkedQueue<>();
                return;
            }
        }
    }
    
    @Override
    public void onSurfaceAvailable(final Object o) {
        final Surface surface = (Surface)o;
        // The surface argument is unused; the primary future and secondary completer go to
        // FutureChains.propagate on the direct executor.
        FutureChains.propagate(true, (PendingFuture)this.primary, (FutureCompleter)this.secondary, SingletonProviders.getDirectExecutor());
    }
    
    @Override
    public Object applyTo(final Object o) {
        final SqlEventStore store = (SqlEventStore)this.primary;
        final TransportTarget target = (TransportTarget)this.secondary;
        final EventRecord event = (EventRecord)this.tertiary;
        final PayloadBytes payload = event.payload;
        final SQLiteDatabase database = (SQLiteDatabase)o;
        final PayloadEncoding encoding = SqlEventStore.defaultEncoding;
        // page_count times page_size is the database size in bytes, for example 1000 pages of 4096
        // giving 4,096,000; at or above maxStorageBytes nothing is written.
        if (store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() >= store.config.maxStorageBytes) {
            return -1L;
        }
        // An existing context row for the target is reused; otherwise one is inserted with
        // next_request_ms 0 and any extras stored as default Base64 text.
        final Long existingId = SqlEventStore.findContextId(database, target);
        long contextId;
        if (existingId != null) {
            contextId = existingId;
        }
        else {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("backend_name", target.backendName);
            contentValues.put("priority", PriorityCodes.toValue(target.priority));
            contentValues.put("next_request_ms", 0);
            if (target.extras != null) {
                contentValues.put("extras", Base64.encodeToString(target.extras, 0));
            }
            contextId = database.insert("transport_contexts", (String)null, contentValues);
        }
        final int maxInline = store.config.maxInlineBytes;
        final byte[] bytes = payload.bytes;
        final int length = bytes.length;
        // A payload at or under maxInlineBytes goes in the events row itself; a larger one leaves
        // that column empty and is written to event_payloads.
        final boolean inline = length <= maxInline;
        final ContentValues eventValues = new ContentValues();
        eventValues.put("context_id", contextId);
        eventValues.put("transport_name", event.transportName);
        eventValues.put("timestamp_ms", event.timestampMs);
        eventValues.put("uptime_ms", event.uptimeMs);
        eventValues.put("payload_encoding", payload.encoding.name);
        eventValues.put("code", event.code);
        eventValues.put("num_attempts", 0);
        eventValues.put("inline", inline);
        eventValues.put("payload", inline ? bytes : new byte[0]);
        final long eventId = database.insert("events", (String)null, eventValues);
        if (!inline) {
            // Payloads too large to store inline are split into numbered chunks
            final int chunkCount = (int)Math.ceil(bytes.length / (double)maxInline);
            // With 2500 bytes and maxInline 1000, chunkCount is 3, giving ranges [0,1000),
            // [1000,2000) and [2000,2500) with sequence_num 1 to 3.
            for (int i = 1; i <= chunkCount; ++i) {
                final byte[] chunk = Arrays.copyOfRange(bytes, (i - 1) * maxInline, Math.min(i * maxInline, bytes.length));
                final ContentValues chunkValues = new ContentValues();
                chunkValues.put("event_id", eventId);
                chunkValues.put("sequence_num", i);
                chunkValues.put("bytes", chunk);
                database.insert("event_payloads", (String)null, chunkValues);
            }
        }
        // One event_metadata row per metadata entry; keys and values are cast to String.
        for (final Object item : Collections.unmodifiableMap(event.metadata).entrySet()) {
            final Map.Entry entry = (Map.Entry)item;
            final ContentValues metadataValues = new ContentValues();
            metadataValues.put("event_id", eventId);
            metadataValues.put("name", (String)entry.getKey());
            metadataValues.put("value", (String)entry.getValue());
            database.insert("event_metadata", (String)null, metadataValues);
        }
        return eventId;
    }
    
    /**
     * Prefers loading through DrawableLookup by resource id with the primary Context, and falls
     * back to the TypedArray's own drawable when there is no value or the id is 0.
     */
    public Drawable resolveDrawable(final int index) {
        final TypedArray typedArray = (TypedArray)this.secondary;
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return DrawableLookup.get().getDrawable((Context)this.primary, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }
    
    @Override
    public void onFailure(final Throwable ex) {
        if (ex instanceof CancellationException) {
            final FutureCompleter completer = (FutureCompleter)this.secondary;
            final CancelledOperationException exception = new CancelledOperationException(((String)this.tertiary).concat(" cancelled."), ex);
            StateChecks.check(null, completer.setException(exception));
            return;
        }
        ((FutureCompleter)this.secondary).set(null);
    }
    
    /**
     * Returns null with no callback when the attribute has no resource id or the context is
     * restricted; other failures call notifyFailure, and a success posts the typeface to the
     * callback on the main looper.
     */
    public Typeface loadFont(final int index, final int style, final TypefaceCallback callback) {
        final int resourceId = ((TypedArray)this.secondary).getResourceId(index, 0);
        if (resourceId == 0) {
            return null;
        }
        // Created on first use and reused by later calls, each of which overwrites its contents.
        if ((TypedValue)this.tertiary == null) {
            this.tertiary = new TypedValue();
        }
        final Context context = (Context)this.primary;
        final TypedValue typedValue = (TypedValue)this.tertiary;
        final ThreadLocal sharedValues = ResourceUtils.sharedValues;
        Typeface typeface = null;
        if (context.isRestricted()) {
            return null;
        }
        final Resources resources = context.getResources();
        // With resolveRefs true, references are followed to the final value before reading its
        // file string.
        resources.getValue(resourceId, typedValue, true);
        final CharSequence file = typedValue.string;
        // A null string means the resource is not file-backed, so the error names the resource and
        // its id in hex.
        if (file == null) {
            throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(resourceId) + "\" (" + Integer.toHexString(resourceId) + ") is not a Font: " + typedValue);
        }
        final String path = file.toString();
        // Only paths under res/ are loaded; any other path reports failure and returns null.
        if (!path.startsWith("res/")) {
            callback.notifyFailure();
            return null;
        }
        // The cache key combines resources, id, path, assetCookie and style; a hit returns at once
        // and still notifies the callback.
        final Typeface cached = (Typeface)TypefaceFactory.cache.get(TypefaceFactory.createCacheKey(resources, resourceId, path, typedValue.assetCookie, style));
        if (cached != null) {
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(callback, 28, cached));
            return cached;
        }
        try {
            // An .xml path, in any letter case, is read as a font family; anything else is loaded
            // as a single font file.
            if (path.toLowerCase().endsWith(".xml")) {
                final FontFamilyEntry family = FontXmlParser.parse(resources.getXml(resourceId), resources);
                if (family == null) {
                    Log.e("ResourcesCompat", "Failed to find font-family tag");
                    callback.notifyFailure();
                    return null;
                }
                return TypefaceFactory.createFromFamily(context, family, resources, resourceId, path, typedValue.assetCookie, style, callback);
            }
            else {
                final int assetCookie = typedValue.assetCookie;
                final Typeface created = TypefaceFactory.impl.createFromFontFile(context, resources, resourceId, path, style);
                // Only non-null results are cached, so a failed load is attempted again on the
                // next call.
                if (created != null) {
                    TypefaceFactory.cache.put(TypefaceFactory.createCacheKey(resources, resourceId, path, assetCookie, style), created);
                }
                typeface = created;
                if (created != null) {
                    new Handler(Looper.getMainLooper()).post(new DispatchRunnable(callback, 28, created));
                    return created;
                }
                callback.notifyFailure();
                return typeface;
            }
        }
        catch (XmlPullParserException ex) {
            Log.e("ResourcesCompat", "Failed to parse xml resource " + path, (Throwable)ex);
        }
        catch (IOException ex) {
            Log.e("ResourcesCompat", "Failed to read xml resource " + path, (Throwable)ex);
        }
        // Reached only after a parse or read error is logged, when typeface is still null.
        callback.notifyFailure();
        return typeface;
    }
    
    public DeliveryTransport createTransport(final PayloadEncoding encoding, final PayloadTransformer transformer) {
        // primary holds the set of supported encodings; an unsupported one goes to Log2.failFormat
        // and yields null if that returns.
        if (((Set)this.primary).contains(encoding)) {
            return new DeliveryTransport((TransportTarget)this.secondary, encoding, transformer, (DeliveryRuntime)this.tertiary);
        }
        Log2.failFormat("%s is not supported byt this factory. Supported encodings are: %s.", new Object[] { encoding, this.primary });
        return null;
    }
    
    /**
     * Stores the layout per activity and notifies that activity's registrations only when it
     * differs from the stored one.
     */
    public void dispatchWindowLayout(final Activity activity, final LayoutInfo layoutInfo) {
        final WeakHashMap layoutByActivity = (WeakHashMap)this.tertiary;
        // A null activity throws NullPointerException here, before the lock is taken.
        activity.getClass();
        final ReentrantLock lock = (ReentrantLock)this.secondary;
        lock.lock();
        try {
            // The comparison and the put share one lock, so two threads cannot both store the same
            // change; the weak map lets entries go once an activity is collected.
            if (layoutInfo.equals(layoutByActivity.get(activity))) {
                return;
            }
            layoutByActivity.put(activity, layoutInfo);
        }
        finally {
            lock.unlock();
        }
        // Runs outside the lock; iteration over the copy-on-write list sees a snapshot, so
        // registrations added or removed during dispatch do not disturb it.
        for (final LayoutRegistration registration : (CopyOnWriteArrayList<LayoutRegistration>)((LayoutListeners)((ComponentHolder)this.primary).value).registrations) {
            if (!registration.activity.equals(activity)) {
                continue;
            }
            // lastInfo is updated before the consumer runs, so it already holds the new layout
            // during the callback.
            registration.lastInfo = layoutInfo;
            registration.consumer.accept(layoutInfo);
        }
    }
    
    /**
     * Call after the last resolveDrawable or loadFont; a recycled TypedArray must not be read
     * again.
     */
    public void recycle() {
        ((TypedArray)this.secondary).recycle();
    }
    
    @Override
    public Object get() {
        // Mode 1 builds an EngineHolder from context, store and scheduling config; every other
        // mode builds a DeliveryRuntime from the three providers.
        switch (this.mode) {
            default: {
                final EncoderConfigurator encoderConfigurator = new EncoderConfigurator(22);
                final TickSource tickSource = new TickSource(21);
                return new DeliveryRuntime(encoderConfigurator, tickSource, (TaskScheduler)((SurfaceBuilder)this.primary).get(), (UploadRunner)((UploaderProvider)this.secondary).get(), (StartupTask)((StartupTask)this.tertiary).get());
            }
            case 1: {
                final Context context = (Context)((InstanceSource)this.primary).get();
                final SqlEventStore store = (SqlEventStore)((InstanceSource)this.secondary).get();
                return new EngineHolder(context, store, (SchedulingConfig)((CachedProvider)this.tertiary).get(), 20, false);
            }
        }
    }
    
    /**
     * Appends an entry after the current tail and makes it the new tail; the float becomes text
     * via String.valueOf, so 1.5f is stored as "1.5".
     */
    public void addFloatField(final String name, final float number) {
        final String value = String.valueOf(number);
        final SharedStateHolder entry = new StringValueHolder(20, false);
        ((SharedStateHolder)this.tertiary).tertiary = entry;
        this.tertiary = entry;
        entry.secondary = value;
        entry.primary = name;
    }
    
    public void addObjectField(final String name, final Object value) {
        // Links the old tail to the new entry before moving the tail, since reversing the order
        // would leave the entry out of the chain.
        final SharedStateHolder entry = new SharedStateHolder(17, false);
        ((SharedStateHolder)this.tertiary).tertiary = entry;
        this.tertiary = entry;
        entry.secondary = value;
        entry.primary = name;
    }
    
    /**
     * Same append as addFloatField, with the int stored as text, for example 42 as "42".
     */
    public void addIntField(final int number, final String name) {
        final String value = String.valueOf(number);
        final SharedStateHolder entry = new StringValueHolder(20, false);
        ((SharedStateHolder)this.tertiary).tertiary = entry;
        this.tertiary = entry;
        entry.secondary = value;
        entry.primary = name;
    }
    
    /**
     * Same append as addObjectField, with a mode 20 entry instead of mode 17 holding the value
     * unchanged.
     */
    public void addEntry(final String name, final Object value) {
        final SharedStateHolder entry = new SharedStateHolder(20, false);
        ((SharedStateHolder)this.tertiary).tertiary = entry;
        this.tertiary = entry;
        entry.secondary = value;
        entry.primary = name;
    }
    
    @Override
    public EncoderRegistry registerEncoder(final Class clazz, final EncoderFactory encoderFactory) {
        // Both branches put the factory in primary and drop the class from secondary, so
        // afterwards this class is found only in primary; this is returned for chaining.
        switch (this.mode) {
            default: {
                ((HashMap)this.primary).put(clazz, encoderFactory);
                ((HashMap)this.secondary).remove(clazz);
                return this;
            }
            case 11: {
                ((HashMap)this.primary).put(clazz, encoderFactory);
                ((HashMap)this.secondary).remove(clazz);
                return this;
            }
        }
    }
    
    @Override
    public String toString() {
        String separator = "";
        // Modes other than 18 and 21 fall back to Object's identity string.
        switch (mode) {
            default: {
                return super.toString();
            }
            case 21: {
                final StringBuilder sb = new StringBuilder(32);
                sb.append((String)this.primary);
                sb.append('{');
                // Starts at head.tertiary because the head entry is an empty sentinel; entries
                // with a null name print only their value, and entries are joined by ", ".
                for (SharedStateHolder entry = (SharedStateHolder)((SharedStateHolder)this.secondary).tertiary; entry != null; entry = (SharedStateHolder)entry.tertiary) {
                    final Object value = entry.secondary;
                    sb.append(separator);
                    final String name = (String)entry.primary;
                    if (name != null) {
                        sb.append(name);
                        sb.append('=');
                    }
                    if (value != null && value.getClass().isArray()) {
                        // Wrapping the array lets deepToString handle primitive and nested arrays
                        // alike, and trimming the outer brackets turns "[[1, 2]]" into "[1, 2]".
                        final String deepToString = Arrays.deepToString(new Object[] { value });
                        sb.append(deepToString, 1, deepToString.length() - 1);
                    }
                    else {
                        sb.append(value);
                    }
                    separator = ", ";
                }
                sb.append('}');
                return sb.toString();
            }
            case 18: {
                final StringBuilder sb = new StringBuilder(32);
                sb.append((String)this.primary);
                sb.append('{');
                // Same rendering as mode 21, for example "Name{a=1, b=x}" or "Name{}" when the
                // chain is empty.
                for (SharedStateHolder entry = (SharedStateHolder)((SharedStateHolder)this.secondary).tertiary; entry != null; entry = (SharedStateHolder)entry.tertiary) {
                    final Object value = entry.secondary;
                    sb.append(separator);
                    final String name = (String)entry.primary;
                    if (name != null) {
                        sb.append(name);
                        sb.append('=');
                    }
                    if (value != null && value.getClass().isArray()) {
                        final String deepToString = Arrays.deepToString(new Object[] { value });
                        sb.append(deepToString, 1, deepToString.length() - 1);
                    }
                    else {
                        sb.append(value);
                    }
                    separator = ", ";
                }
                sb.append('}');
                return sb.toString();
            }
        }
    }
    
    /**
     * Sets mode and all three slots as given, with no checks.
     */
    public SharedStateHolder(final Object primary, final Object secondary, final Object tertiary, final int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
    
    /**
     * Points both start and tail at a fresh sentinel head: mode 21 gets a mode 20 head, and every
     * other mode a mode 17 head.
     */
    public SharedStateHolder(final String primary, final int mode) {
        this.mode = mode;
        switch (mode) {
            default: {
                final SharedStateHolder head = new SharedStateHolder(17, false);
                this.secondary = head;
                this.tertiary = head;
                this.primary = primary;
                return;
            }
            case 21: {
                final SharedStateHolder head = new SharedStateHolder(20, false);
                this.secondary = head;
                this.tertiary = head;
                this.primary = primary;
                return;
            }
        }
    }
    
    /**
     * Mode 10: request source and executor must be non-null, while the options may be null.
     */
    public SharedStateHolder(final RequestSource requestSource, final RequestOptions requestOptions, final RequestExecutor requestExecutor) {
        this.mode = 10;
        requestSource.getClass();
        requestExecutor.getClass();
        this.primary = requestSource;
        this.secondary = requestOptions;
        this.tertiary = requestExecutor;
    }
    
    /**
     * Mode 3: secondary holds a shared flow and tertiary a state flow that starts at EmptyState.
     */
    public SharedStateHolder(final WorkSource primary) {
        this.mode = 3;
        this.primary = primary;
        this.secondary = FlowFactory.createShared(1);
        this.tertiary = FlowFactory.createState(EmptyState.INSTANCE);
    }
    
    /**
     * Mode 6: the context and typed array serve resolveDrawable, loadFont and recycle, and
     * tertiary stays null until loadFont fills it.
     */
    public SharedStateHolder(final Context primary, final TypedArray secondary) {
        this.mode = 6;
        this.primary = primary;
        this.secondary = secondary;
    }
    
    /**
     * Leaves every slot null; chain entries and sentinel heads are built this way.
     */
    public SharedStateHolder(final int mode, final boolean b) {
        this.mode = mode;
    }
    
    /**
     * Mode 4: a fresh lock and weak map back dispatchWindowLayout.
     */
    public SharedStateHolder(final ComponentHolder primary) {
        this.mode = 4;
        this.primary = primary;
        this.secondary = new ReentrantLock();
        this.tertiary = new WeakHashMap();
    }
}
