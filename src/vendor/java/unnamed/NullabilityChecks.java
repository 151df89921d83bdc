/*
 * Null check for values returned from provider methods: a non-null value returns at once, and a
 * null one is passed to Log2.reportNull with an explanatory message.
 */
package unnamed;

public abstract class NullabilityChecks {
    public static void checkNonNull(Object obj) {
        if (obj != null) {
            return;
        }
        Log2.reportNull("Cannot return null from a non-@Nullable @Provides method");
    }
}
