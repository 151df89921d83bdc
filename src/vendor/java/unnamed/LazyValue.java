/*
 * Computes a value from its supplier on the first get, stores it and drops the supplier. The UNSET
 * marker means no value has been stored yet.
 */
package unnamed;

public final class LazyValue implements ValueSource {
    public static final Object UNSET = new Object();
    public volatile ValueFactory supplier;
    public volatile Object value;

    @Override
    public Object get() {
        Object result = value;
        if (result == UNSET) {
            ValueFactory init = supplier;
            if (init != null) {
                result = init.get();
                value = result;
                supplier = null;
            } else {
                // The supplier is cleared only after the value is written, so a null supplier
                // means the value has been stored; it is read again here.
                result = value;
            }
        }
        return result;
    }
}
