package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Both onChange overloads end in the Uri one, which calls view.m with the target and
 * shouldRefresh() unless the view's t flag is set.
 */
public abstract class ViewContentObserver extends ContentObserver {
    public final io.flutter.view.b target;
    public final io.flutter.view.e view;

    public ViewContentObserver(io.flutter.view.e view, io.flutter.view.b target) {
        // new Handler() binds to the constructing thread's Looper; building this on a thread
        // without one throws.
        super(new Handler());
        this.view = view;
        this.target = target;
    }

    public abstract boolean shouldRefresh();

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        onChange(selfChange, null);
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange, Uri uri) {
        if (this.view.t) {
            return;
        }
        this.view.m(this.target, shouldRefresh());
    }
}
