/*
 * Binder proxy that passes its binder, descriptor and integer to its base and adds nothing.
 */
package unnamed;

import android.os.IBinder;

public final class BinderConnection extends BinderProxyBase implements RemoteInterface {
    public BinderConnection(IBinder binder, String descriptor, int i) {
        super(binder, descriptor, i);
    }
}
