/*
 * Adapts an Android WindowInsets to this code's insets type. Consume calls go to the platform
 * object, and its result is wrapped again. Stable insets are read once into an EdgeInsets and
 * cached in a public field that callers may replace.
 */
package unnamed;

import android.view.WindowInsets;

public class ApiWindowInsets extends PlatformInsetsImpl {
    public EdgeInsets stableInsets = null;

    public ApiWindowInsets(ApiContentInsets apiContentInsets, WindowInsets windowInsets) {
        super(apiContentInsets, windowInsets);
    }

    @Override
    public ApiContentInsets consumeStableInsets() {
        return ApiContentInsets.wrap(this.platformInsets.consumeStableInsets(), null);
    }

    @Override
    public ApiContentInsets consumeSystemWindowInsets() {
        return ApiContentInsets.wrap(this.platformInsets.consumeSystemWindowInsets(), null);
    }

    @Override
    public final EdgeInsets getStableInsets() {
        // The value is built once and then kept. After setStableInsets, the stored value is
        // returned as is, and setting null makes the next call rebuild it from the platform
        // insets.
        if (this.stableInsets == null) {
            this.stableInsets = EdgeInsets.of(platformInsets.getStableInsetLeft(), platformInsets.getStableInsetTop(), platformInsets.getStableInsetRight(), platformInsets.getStableInsetBottom());
        }
        return this.stableInsets;
    }

    @Override
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }

    @Override
    public void setStableInsets(EdgeInsets insets) {
        this.stableInsets = insets;
    }
}
