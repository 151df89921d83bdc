/*
 * Runs each submitted command synchronously on the calling thread, so execute returns only after
 * the command finishes and any exception it throws reaches the caller.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static volatile DirectExecutor instance;
    public final int kind;

    public DirectExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable command) {
        switch (kind) {
            case 0:
                command.run();
                return;
            default:
                command.run();
                return;
        }
    }
}
