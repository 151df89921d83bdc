/*
 * Hands out one lazily created instance each of a direct, serial, parallel and main-thread handler
 * executor, each kept in its holder's static INSTANCE field.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public abstract class SingletonProviders {
    public static DirectExecutor getDirectExecutor() {
        // The unlocked check skips the lock once an instance exists; the second check, under the
        // class lock, keeps two racing first callers from both creating one.
        if (DirectExecutor.INSTANCE != null) {
            return DirectExecutor.INSTANCE;
        }
        synchronized (DirectExecutor.class) {
            if (DirectExecutor.INSTANCE == null) {
                DirectExecutor.INSTANCE = new DirectExecutor(0);
            }
        }
        return DirectExecutor.INSTANCE;
    }

    /**
     * Same check, lock, check-again pattern as above, with a separate lock per holder class, so
     * creating one executor never waits on another's lock.
     */
    public static SerialExecutor getSerialExecutor() {
        if (SerialExecutor.INSTANCE != null) {
            return SerialExecutor.INSTANCE;
        }
        synchronized (SerialExecutor.class) {
            if (SerialExecutor.INSTANCE == null) {
                SerialExecutor.INSTANCE = new SerialExecutor(0);
            }
        }
        return SerialExecutor.INSTANCE;
    }

    public static ParallelExecutor getParallelExecutor() {
        if (ParallelExecutor.INSTANCE != null) {
            return ParallelExecutor.INSTANCE;
        }
        synchronized (ParallelExecutor.class) {
            if (ParallelExecutor.INSTANCE == null) {
                ParallelExecutor.INSTANCE = new ParallelExecutor();
            }
        }
        return ParallelExecutor.INSTANCE;
    }

    public static HandlerExecutor getMainHandlerExecutor() {
        if (MainHandlerHolder.INSTANCE != null) {
            return MainHandlerHolder.INSTANCE;
        }
        synchronized (MainHandlerHolder.class) {
            if (MainHandlerHolder.INSTANCE == null) {
                // Looper.getMainLooper works from any thread, so the Handler is bound to the main
                // thread whichever thread asks first.
                MainHandlerHolder.INSTANCE = new HandlerExecutor(new Handler(Looper.getMainLooper()));
            }
        }
        return MainHandlerHolder.INSTANCE;
    }
}
