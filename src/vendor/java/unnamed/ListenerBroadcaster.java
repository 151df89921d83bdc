/*
 * Forwards each playback callback to every registered listener by queuing a task on that
 * listener's own executor. Registrations sit in a LinkedHashMap that is changed only while its
 * lock is held. After every change, an unmodifiable snapshot is published through a volatile
 * field. The dispatch methods iterate that snapshot without locking, so a listener added or
 * removed during a dispatch affects only later callbacks.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ListenerBroadcaster implements ListenerInterface {
    /**
     * Maps each listener to its executor; it is changed only while synchronized on itself.
     */
    public final LinkedHashMap listenerMap = new LinkedHashMap();
    /**
     * Starts empty, so callbacks that arrive before any registration reach no one.
     */
    public volatile Map listenerSnapshot = EmptyMaps.EMPTY;

    @Override
    public void onSourceConfigured(PlaybackSource source, long timestamp, MediaConfig config) {
        // Builds one task per listener and hands it to that listener's executor. The executor
        // decides the thread and timing of the listener call. onSourceConfigured and onSourceData
        // build the same DataTask type and differ only in the last argument, 0 versus 1.
        for (Map.Entry entry : (Set<Map.Entry>) listenerSnapshot.entrySet()) {
            ListenerInterface listener = (ListenerInterface) entry.getKey();
            Executor executor = (Executor) entry.getValue();
            DataTask task = new DataTask(listener, source, timestamp, config, 0);
            executor.execute(task);
        }
    }

    /**
     * A null executor throws NullPointerException. A listener that is already registered throws
     * IllegalStateException.
     */
    public void addListener(ListenerInterface listener, ListenerExecutor executor) {
        if (executor == null) {
            throw new NullPointerException();
        }
        // The duplicate check reads the published snapshot before the lock is taken.
        boolean alreadyRegistered = listenerSnapshot.containsKey(listener);
        if (alreadyRegistered) {
            String msg = listener + " was already registered!";
            throw new IllegalStateException(msg);
        }
        synchronized (listenerMap) {
            listenerMap.put(listener, executor);
            // Publishing a new snapshot after each change lets lock-free dispatchers see the
            // update.
            listenerSnapshot = UnmodifiableMaps.snapshot(listenerMap);
        }
    }

    @Override
    public void onSourcePayload(PlaybackSource source, long timestamp, EventPayload payload) {
        for (Map.Entry entry : (Set<Map.Entry>) listenerSnapshot.entrySet()) {
            ListenerInterface listener = (ListenerInterface) entry.getKey();
            Executor executor = (Executor) entry.getValue();
            // onSourcePayload and onSourceEvent build the same PayloadTask type and differ only in
            // the last argument, 1 versus 0.
            PayloadTask task = new PayloadTask(listener, source, timestamp, payload, 1);
            executor.execute(task);
        }
    }

    @Override
    public void onListenerEvent(ListenerEvent event) {
        // A null event throws before any listener is scheduled.
        if (event == null) {
            throw new NullPointerException();
        }
        for (Map.Entry entry : (Set<Map.Entry>) listenerSnapshot.entrySet()) {
            ListenerInterface listener = (ListenerInterface) entry.getKey();
            Executor executor = (Executor) entry.getValue();
            DispatchTask task = new DispatchTask(listener, 14, event);
            executor.execute(task);
        }
    }

    /**
     * A null listener throws NullPointerException. Removing an unregistered listener leaves the
     * map unchanged but still republishes the snapshot.
     */
    public void removeListener(ListenerInterface listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        synchronized (listenerMap) {
            listenerMap.remove(listener);
            listenerSnapshot = UnmodifiableMaps.snapshot(listenerMap);
        }
    }

    @Override
    public void onSourceEvent(PlaybackSource source, long timestamp, EventPayload payload) {
        for (Map.Entry entry : (Set<Map.Entry>) listenerSnapshot.entrySet()) {
            ListenerInterface listener = (ListenerInterface) entry.getKey();
            Executor executor = (Executor) entry.getValue();
            PayloadTask task = new PayloadTask(listener, source, timestamp, payload, 0);
            executor.execute(task);
        }
    }

    @Override
    public void onSizeChanged(PlaybackSource source, long timestamp, int width, int height) {
        for (Map.Entry entry : (Set<Map.Entry>) listenerSnapshot.entrySet()) {
            ListenerInterface listener = (ListenerInterface) entry.getKey();
            Executor executor = (Executor) entry.getValue();
            // The lambda captures the arguments, so the listener receives them later on its
            // executor.
            Runnable task = () -> {
                listener.onSizeChanged(source, timestamp, width, height);
            };
            executor.execute(task);
        }
    }

    @Override
    public void onSourceReady(final PlaybackSource source) {
        // A null source throws before any task is queued. onSourceOpened, onSourceReady and
        // onSourceStopped share SourceTask and pass 0, 1 and 2 respectively.
        if (source == null) {
            throw new NullPointerException();
        }
        for (Map.Entry entry : (Set<Map.Entry>) listenerSnapshot.entrySet()) {
            ListenerInterface listener = (ListenerInterface) entry.getKey();
            Executor executor = (Executor) entry.getValue();
            SourceTask task = new SourceTask(listener, source, 1);
            executor.execute(task);
        }
    }

    @Override
    public void onSourceTick(final PlaybackSource source, final long timestamp) {
        if (source == null) {
            throw new NullPointerException();
        }
        for (Map.Entry entry : (Set<Map.Entry>) listenerSnapshot.entrySet()) {
            ListenerInterface listener = (ListenerInterface) entry.getKey();
            Executor executor = (Executor) entry.getValue();
            // Queues a TimedSourceTask carrying the source and timestamp for each listener.
            TimedSourceTask task = new TimedSourceTask(listener, source, timestamp, 1);
            executor.execute(task);
        }
    }

    @Override
    public void onSourceStopped(final PlaybackSource source) {
        if (source == null) {
            throw new NullPointerException();
        }
        for (Map.Entry entry : (Set<Map.Entry>) listenerSnapshot.entrySet()) {
            ListenerInterface listener = (ListenerInterface) entry.getKey();
            Executor executor = (Executor) entry.getValue();
            SourceTask task = new SourceTask(listener, source, 2);
            executor.execute(task);
        }
    }

    @Override
    public void onSourceOpened(final PlaybackSource source) {
        if (source == null) {
            throw new NullPointerException();
        }
        for (Map.Entry entry : (Set<Map.Entry>) listenerSnapshot.entrySet()) {
            ListenerInterface listener = (ListenerInterface) entry.getKey();
            Executor executor = (Executor) entry.getValue();
            SourceTask task = new SourceTask(listener, source, 0);
            executor.execute(task);
        }
    }

    @Override
    public void onSourceRange(final PlaybackSource source, final long rangeStart, final long rangeEnd) {
        // A null source throws here. The range bounds are captured by the lambda unchanged.
        if (source == null) {
            throw new NullPointerException();
        }
        for (Map.Entry entry : (Set<Map.Entry>) listenerSnapshot.entrySet()) {
            ListenerInterface listener = (ListenerInterface) entry.getKey();
            Executor executor = (Executor) entry.getValue();
            Runnable task = () -> {
                listener.onSourceRange(source, rangeStart, rangeEnd);
            };
            executor.execute(task);
        }
    }

    @Override
    public void onSourceData(PlaybackSource source, long timestamp, EventData data) {
        if (source == null) {
            throw new NullPointerException();
        }
        for (Map.Entry entry : (Set<Map.Entry>) listenerSnapshot.entrySet()) {
            ListenerInterface listener = (ListenerInterface) entry.getKey();
            Executor executor = (Executor) entry.getValue();
            DataTask task = new DataTask(listener, source, timestamp, data, 1);
            executor.execute(task);
        }
    }
}
