/*
 * Constructing one immediately adds the listener to the registry, so creating the object is the
 * act of registering.
 */
package unnamed;

public final class ListenerRegistration {
    public final ListenerRegistry registry;
    public RegisteredListener listener;

    public ListenerRegistration(ListenerRegistry registry, RegisteredListener listener) {
        this.registry = registry;
        this.listener = listener;
        registry.addListener(listener);
    }
}
