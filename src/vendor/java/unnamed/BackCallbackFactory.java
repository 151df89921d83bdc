package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {

    public static final BackCallbackFactory INSTANCE = new BackCallbackFactory();

    public final OnBackInvokedCallback createBackCallback(DocumentRef documentRef, DocumentRef documentRef2, BackAction firstAction, BackAction secondAction) {
        // Each getClass() call throws NullPointerException for a null argument before the callback
        // is built.
        documentRef.getClass();
        documentRef2.getClass();
        firstAction.getClass();
        secondAction.getClass();

        return new BackCallback(documentRef, documentRef2, firstAction, secondAction);
    }
}
