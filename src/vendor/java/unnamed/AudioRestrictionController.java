/*
 * Keeps a map of audio states guarded by a lock and reports the highest-priority one present. The
 * constructor builds a scope from the session's context, an exception handler wrapping the error
 * listener, and a fixed scope name. It then registers a RotationRunnable for this controller with
 * the registry under ListenerKind.SCOPE.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AudioRestrictionController {
    public final Scope scope;

    public final StateHolder holder;

    public final CopyOnWriteArrayList listeners;

    public final Object lock;

    public final LinkedHashMap states;

    public AudioRestrictionController(ProcessingSession processingSession, ListenerRegistry registry, ErrorListener errorListener) {
        // Any null argument throws NullPointerException here, before the scope or listener is
        // created.
        processingSession.getClass();
        registry.getClass();
        errorListener.getClass();
        this.scope = Scopes.create(ContextElements.plus(new ExceptionHandlerElement(errorListener), ContextElements.plus(processingSession.context, new ScopeName("CXCP-AudioRestrictionControllerImpl"))));
        this.holder = new StateHolder(13);
        this.lock = new Object();
        this.states = new LinkedHashMap();
        this.listeners = new CopyOnWriteArrayList();
        registry.addListener(ListenerKind.SCOPE, new RotationRunnable(this, 0));
    }

    public final AudioState currentState() {
        AudioState audioState;
        // States are checked in the order 3, 1, 0, and the first one found wins. If the map holds
        // both 0 and 3, the result is state 3.
        if (this.states.containsValue(new AudioState(3))) {
            audioState = new AudioState(3);
        } else {
            // the empty blocks only acquire the lock as a memory barrier
            synchronized (this.lock) {
            }
            if (this.states.containsValue(new AudioState(1))) {
                audioState = new AudioState(1);
            } else {
                synchronized (this.lock) {
                }
                if (this.states.containsValue(new AudioState(0))) {
                    audioState = new AudioState(0);
                } else {
                    synchronized (this.lock) {
                    }
                    // Null when none of the three states is present, including when the map is
                    // empty.
                    audioState = null;
                }
            }
        }
        return audioState;
    }
}
