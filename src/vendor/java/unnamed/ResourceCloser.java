/*
 * Closes a resource while preserving an earlier failure. Given a cause, any error from closing is
 * attached to that cause as suppressed. Otherwise the resource is closed according to its type:
 * executors are shut down and awaited, and platform handles are recycled or released. Any
 * throwable, checked ones included, leaves unchanged through the unchecked rethrow helper.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ResourceCloser {
    public static final void closeResource(AutoCloseable closeable, Throwable cause) {
        try {
            // A null resource is a no-op.
            if (closeable != null) {
                if (cause != null) {
                    try {
                        CodecBinder.closeResource(closeable);
                        return;
                    } catch (Throwable suppressed) {
                        // The cause is the failure the caller goes on to throw, so an error from
                        // closing is kept on it instead of replacing it.
                        ExceptionUtils.addSuppressed(cause, suppressed);
                        return;
                    }
                }
                if (closeable instanceof AutoCloseable) {
                    closeable.close();
                } else if (closeable instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) closeable;
                    // The common pool is never shut down here.
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    // Waits in one-day slices until the executor terminates; the
                                    // loop has no overall time limit.
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        // Only the first interrupt forces shutdownNow, and later
                                        // ones just keep waiting. The interrupt flag is restored
                                        // after the loop so the caller still sees it.
                                        service.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (closeable instanceof TypedArray) {
                    ((TypedArray) closeable).recycle();
                } else if (closeable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) closeable).release();
                } else {
                    if (!(closeable instanceof MediaDrm)) {
                        // Any other resource type is rejected as an illegal argument.
                        Failures.throwIllegalArgument();
                        return;
                    }
                    ((MediaDrm) closeable).release();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) as a terminating
        // statement.
        throw (T) thrown;
    }
}
