/*
 * Carries one frame's verdict, size and timestamp to a capture activity so the activity can act on
 * them later, when run. The kind chosen at construction picks the path. Kind 0 refreshes the
 * on-screen guide and, if auto capture is on, updates auto capture. Any other kind hands the
 * verdict to onFrameVerdict.
 */
package unnamed;

import com.lanredor.kyc.scan.FrameVerdict;
import com.lanredor.kyc.scan.WorkingFrame;
import com.lanredor.kyc.ui.DocumentCaptureActivity;

public final class DocumentFrameRunnable implements Runnable {
    public final int kind;

    public final DocumentCaptureActivity activity;

    public final FrameVerdict verdict;

    public final WorkingFrame frame;

    public final long frameTime;

    public DocumentFrameRunnable(DocumentCaptureActivity activity, FrameVerdict verdict, WorkingFrame frame, long frameTime, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.verdict = verdict;
        this.frame = frame;
        this.frameTime = frameTime;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Fails fast with NullPointerException on a null verdict, before any activity
                // state is read.
                verdict.getClass();
                // A frame is dropped, and the guide left untouched, while a capture or shot is in
                // progress or while the activity is not resumed.
                if (!activity.capturing && !activity.shooting && activity.resumed) {
                    int w = frame.getW();
                    int h = frame.getH();
                    activity.updateGuide(verdict, w, h, this.frameTime);
                    if (activity.autoCapture) {
                        activity.updateAutoCapture(this.frameTime);
                        return;
                    }
                    return;
                }
                return;
            default:
                // The frame's width and height are read here, and both remaining arguments are
                // null.
                this.activity.onFrameVerdict(this.verdict, this.frame.getW(), this.frame.getH(), null, this.frameTime, null);
                return;
        }
    }
}
