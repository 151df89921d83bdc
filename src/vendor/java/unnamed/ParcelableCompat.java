/*
 * Reads a ResultParcel stored under a key in a Bundle. On API 34 and above it uses the typed
 * helper. On older versions it fetches the Parcelable and returns it only if it is a ResultParcel,
 * otherwise null.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

public abstract class ParcelableCompat {
    public static Object getParcelableCompat(String key, Bundle bundle) {
        if (Build.VERSION.SDK_INT >= 34) {
            return BundleHelper.getParcelable(bundle, key, ResultParcel.class);
        }
        Parcelable parcelable = bundle.getParcelable(key);
        if (ResultParcel.class.isInstance(parcelable)) {
            return parcelable;
        }
        return null;
    }
}
