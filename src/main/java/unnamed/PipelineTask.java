/*
 * Updates the document-capture screen's NFC area, depending on kind. Kind 21 clears the activity's
 * pending-refresh flag and refreshes the debug panel while the activity is alive. Kind 22 picks
 * the localized text for the current passport-reading stage and shows it in the status view. Any
 * other kind does nothing, and each cast assumes the constructor was given objects of the matching
 * types.
 */
package unnamed;

import android.widget.TextView;

import com.lanredor.kyc.BlinkPassportStage;
import com.lanredor.kyc.BlinkStrings;
import com.lanredor.kyc.ui.DocumentCaptureActivity;
import com.lanredor.kyc.ui.NfcDebugPanel;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

// Runs one of several small tasks, chosen by kind, on the two stored objects.
public final class PipelineTask implements Runnable {
    public final Object first, second;
    public final int kind;

    public PipelineTask(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 21: {
                DocumentCaptureActivity activity = (DocumentCaptureActivity) this.first;
                NfcDebugPanel panel = (NfcDebugPanel) this.second;

                // Fails with NullPointerException here when no panel was given, before the flag is
                // touched.
                panel.getClass();
                // Cleared even for a destroyed activity, so the flag never stays set once this
                // task has run.
                activity.refreshScheduled = false;
                if (!activity.isDestroyed()) {
                    panel.refresh();
                }
                break;
            }
            case 22: {
                DocumentCaptureActivity activity = (DocumentCaptureActivity) this.first;
                BlinkPassportStage stage = (BlinkPassportStage) this.second;
                stage.getClass();

                String statusText;
                BlinkStrings strings = activity.strings;
                TextView statusView = activity.nfcStatusView;
                // Without a status view nothing is shown, and the strings property is never
                // checked.
                if (statusView == null) {
                    break;
                }
                switch (stage) {
                    case CONNECTING:
                        // strings is a late-initialized property, so reading it before assignment
                        // throws the Kotlin uninitialized-property exception rather than a plain
                        // null dereference.
                        if (strings == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("strings");
                            throw null;
                        }
                        statusText = strings.getNfcConnecting();
                        break;
                    case AUTHENTICATING:
                        if (strings == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("strings");
                            throw null;
                        }
                        statusText = strings.getNfcAuthenticating();
                        break;
                    case READING_DATA:
                        if (strings == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("strings");
                            throw null;
                        }
                        statusText = strings.getNfcReadingData();
                        break;
                    case VERIFYING:
                        if (strings == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("strings");
                            throw null;
                        }
                        statusText = strings.getNfcVerifying();
                        break;
                    // Any stage outside the four listed ends the task with an exception instead of
                    // leaving the text unchanged.
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                statusView.setText(statusText);
                break;
            }
        }
    }
}
