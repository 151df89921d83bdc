package unnamed;

import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * One class serves several callbacks. What owner, holder and state hold depends on the callback,
 * and each method casts them to its own types. A session built for a different callback fails with
 * ClassCastException when this one fires.
 */
public final class CameraSession implements OnCompleteListener {

    public final Object owner;
    public final Object holder;
    public final Object state;
    // Selects which behaviour onComplete runs.
    public final int mode;

    public CameraSession(Object owner, Object holder, Object state, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
        this.state = state;
    }

    /**
     * mode 1 makes onComplete close the image and complete result with the list's element.
     */
    public CameraSession(ImageProxy image, Function1 result, Ref.ObjectRef ref) {
        this.mode = 1;
        this.holder = image;
        this.state = result;
        this.owner = ref;
    }

    @Override
    public void onComplete(Task task) {
        // close() declares a checked exception; the catch rethrows anything undeclared unchanged.
        try {
            int i = mode;
            Object obj2 = state;
            Object obj3 = holder;
            Object obj4 = owner;
            switch (i) {
                case 1: {
                    AutoCloseable closeable = (ImageProxy) obj3;
                    Function1 documentRef = (Function1) obj2;
                    Ref.ObjectRef documentList = (Ref.ObjectRef) obj4;
                    task.getClass();
                    closeable.close();
                    documentRef.invoke(documentList.element);
                    return;
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
