package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lanredor.kyc.ui.FaceSignal;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * One class serves many callback interfaces. variant picks the branch and the type delegate is
 * cast to, so a variant paired with the wrong delegate type fails with ClassCastException.
 */
public final class CameraCallbackHandler implements OnSuccessListener, OnFailureListener {
    public final Object delegate;
    public final int variant;

    public CameraCallbackHandler(Object delegate, int variant) {
        this.variant = variant;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(Object value) {
        switch (variant) {
            case 9: {
                ((Function1) delegate).invoke(value);
                return;
            }
        }
    }

    @Override
    public void onFailure(Exception exception) {
        switch (variant) {
            case 10: {
                Ref.ObjectRef holder = (Ref.ObjectRef) delegate;
                // Variant 10 ignores the exception and resets the signal to NONE.
                holder.element = FaceSignal.Companion.getNONE();
                return;
            }
        }
    }
}
