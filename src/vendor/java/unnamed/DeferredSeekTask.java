/*
 * Records the session's current time on claim, and on take passes that time to the session to
 * collect resume handles, resetting its own state.
 */
package unnamed;

public final class DeferredSeekTask extends SeekTask {
    public long pendingTime;
    public PendingResume pendingTarget;

    @Override
    public boolean claim(SeekContext session) {
        SeekSession seek = (SeekSession) session;
        // Claim succeeds only while pendingTime is negative, so a second claim fails until take
        // resets it to -1.
        if (pendingTime >= 0L) {
            return false;
        }
        long nowTime = seek.now;
        if (nowTime < seek.earliest) {
            seek.earliest = nowTime;
        }
        pendingTime = nowTime;
        return true;
    }

    @Override
    public ResumeHandle[] take(SeekContext session) {
        SeekSession seek = (SeekSession) session;
        long value = pendingTime;
        pendingTime = -1L;
        pendingTarget = null;
        return seek.takeContinuations(value);
    }
}
