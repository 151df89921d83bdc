/*
 * Creates a view handle from a context, a view id and a PermissionChecker argument.
 */
package unnamed;

import android.content.Context;

public interface PlatformViewFactory {
    ViewHandle createView(Context context, String viewId, PermissionChecker args);
}
