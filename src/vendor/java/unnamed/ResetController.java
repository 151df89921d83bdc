/*
 * Owns a new StateStore and clears its state reference to null on reset.
 */
package unnamed;

public final class ResetController
{
    public final StateStore store;
    
    public ResetController() {
        this.store = new StateStore();
    }
    
    public final void reset() {
        this.store.state.set(null);
    }
}
