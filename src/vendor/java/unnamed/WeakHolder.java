/*
 * Refers to its target only weakly, so this holder alone does not keep the target reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakHolder {
    public final WeakReference ref;

    public WeakHolder(HeldObject target) {
        this.ref = new WeakReference(target);
    }

    public void release() {
    }
}
