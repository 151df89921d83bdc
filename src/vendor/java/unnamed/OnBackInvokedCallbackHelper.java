/*
 * Singleton that registers and unregisters back-invoked callbacks on a dispatcher passed as
 * Object, casting both to the platform types. It also wraps a BackCallbackSource in a
 * BackCallbackAdapter for use as a callback.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class OnBackInvokedCallbackHelper {
  public static final OnBackInvokedCallbackHelper INSTANCE = new OnBackInvokedCallbackHelper();

  public final void registerCallback(Object dispatcher, int priority, Object callback) {
    // getClass() makes a null dispatcher or callback throw a NullPointerException before the cast.
    dispatcher.getClass();
    callback.getClass();
    ((OnBackInvokedDispatcher)dispatcher).registerOnBackInvokedCallback(priority, (OnBackInvokedCallback)callback);
  }

  public final void unregisterCallback(Object dispatcher, Object callback) {
    dispatcher.getClass();
    callback.getClass();
    ((OnBackInvokedDispatcher)dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback)callback);
  }

  public final OnBackInvokedCallback createCallback(BackCallbackSource source) {
    source.getClass();
    return new BackCallbackAdapter(source, 1);
  }
}
