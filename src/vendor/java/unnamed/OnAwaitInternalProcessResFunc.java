/*
 * Function object of arity 3, bound to AwaitState, that unwraps an awaited result. A plain result
 * is returned unchanged, and an ExceptionalResult is turned back into the throwable it carries.
 * The second argument is ignored.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class OnAwaitInternalProcessResFunc extends FunctionReferenceBase implements Function3 {
    public static final OnAwaitInternalProcessResFunc INSTANCE = new OnAwaitInternalProcessResFunc(3, AwaitState.class, "onAwaitInternalProcessResFunc", "onAwaitInternalProcessResFunc(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);

    public OnAwaitInternalProcessResFunc(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver, Object ignoredParam, Object result) {
        AwaitState state = (AwaitState) receiver;
        AtomicReferenceFieldUpdater updater = AwaitState.STATE_UPDATER;
        // An exceptional result rethrows its cause; any other result passes through
        if (result instanceof ExceptionalResult) {
            throw sneakyThrow(((ExceptionalResult) result).cause);
        }
        return result;
    }

    /**
     * The cast to the type variable is erased, so any throwable, checked ones included, is
     * rethrown without being declared; the RuntimeException return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
