/*
 * Builds an OnBackInvokedCallback from two event callbacks and two back actions, after first
 * checking that none of the four arguments is null.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {

    public static final BackCallbackFactory INSTANCE = new BackCallbackFactory();

    public final OnBackInvokedCallback createBackCallback(DocumentRef firstEventCallback, DocumentRef secondEventCallback, BackAction firstAction, BackAction secondAction) {
        // getClass throws NullPointerException on a null argument, so a missing argument fails
        // here before any BackCallback is built.
        firstEventCallback.getClass();
        secondEventCallback.getClass();
        firstAction.getClass();
        secondAction.getClass();

        return new BackCallback(firstEventCallback, secondEventCallback, firstAction, secondAction);
    }
}
