/*
 * An abstract FrameLayout base whose constructor passes a null Context.
 */
package unnamed;

import android.widget.FrameLayout;

public abstract class FrameOverlayBase extends FrameLayout {
    protected FrameOverlayBase() {
        super(null);
    }
}
