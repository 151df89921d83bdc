/*
 * Key-based helpers for a context element: return it when its key matches, reduce it to the empty
 * context when it matches, and combine it with another context.
 */
package unnamed;

public abstract class ElementOpsKt {
    public static ContextElement selectIfKeyMatches(ContextElement element, ContextKey key) {
        if (Equality.areEqual(element.getKey(), key)) {
            return element;
        }
        return null;
    }

    public static ExecutionContext selectOrEmpty(ContextElement element, ContextKey key) {
        return Equality.areEqual(element.getKey(), key)
                ? (ExecutionContext)EmptyExecutionContext.INSTANCE
                : (ExecutionContext)element;
    }

    public static ExecutionContext foldWith(final ContextElement element, ExecutionContext context) {
        // Folding into the empty context yields the element itself. Otherwise context.fold
        // combines the two with ContextCombiner(1).
        if (context == EmptyExecutionContext.INSTANCE) {
            return (ExecutionContext)element;
        }
        return (ExecutionContext) context.fold(element, new ContextCombiner(1));
    }
}
