/*
 * Returns an int status for a permission in a given Context.
 */
package unnamed;

import android.content.Context;

public interface PermissionStatusProvider {

    int checkPermission(Context context, String permission);

    int checkPermissionWithOp(Context context, String permission, boolean skipOpCheck);
}
