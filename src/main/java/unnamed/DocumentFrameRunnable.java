package unnamed;

import com.lanredor.kyc.scan.FrameVerdict;
import com.lanredor.kyc.scan.WorkingFrame;
import com.lanredor.kyc.ui.DocumentCaptureActivity;

/**
 * Frame callback for the capture activity. Kind 0 refreshes the guide overlay and kind 1 passes
 * the verdict on.
 */
public final class DocumentFrameRunnable implements Runnable {
    public final int i;

    public final DocumentCaptureActivity activity;

    public final FrameVerdict verdict;

    public final WorkingFrame frame;

    public final long frameTime;

    public DocumentFrameRunnable(DocumentCaptureActivity documentCaptureActivity, FrameVerdict frameVerdict, WorkingFrame workingFrame, long j, int i) {
        this.i = i;
        this.activity = documentCaptureActivity;
        this.verdict = frameVerdict;
        this.frame = workingFrame;
        this.frameTime = j;
    }

    @Override
    public final void run() {
        switch (this.i) {
            case 0:
                FrameVerdict frameVerdict = this.verdict;
                // A null verdict throws here, before the activity is touched.
                frameVerdict.getClass();
                DocumentCaptureActivity documentCaptureActivity = this.activity;
                // Frames are ignored while a capture or shot is running or while the activity is
                // not resumed.
                if (!documentCaptureActivity.capturing && !documentCaptureActivity.shooting && documentCaptureActivity.resumed) {
                    WorkingFrame workingFrame = this.frame;
                    int w = workingFrame.getW();
                    int h = workingFrame.getH();
                    long j = this.frameTime;
                    documentCaptureActivity.updateGuide(frameVerdict, w, h, j);
                    // Auto capture is driven by the same frame timestamp that the guide receives.
                    if (documentCaptureActivity.autoCapture) {
                        documentCaptureActivity.updateAutoCapture(j);
                        return;
                    }
                    return;
                }
                return;
            default:
                FrameVerdict frameVerdict2 = this.verdict;
                WorkingFrame workingFrame2 = this.frame;
                // Passes null for two arguments, so that path must accept missing values.
                this.activity.onFrameVerdict(frameVerdict2, workingFrame2.getW(), workingFrame2.getH(), null, this.frameTime, null);
                return;
        }
    }
}
