/*
 * Holds a table indexed by BiometricFormat ordinal, with ISO_19794 mapped to 1, ISO_39794 to 2,
 * and every other slot left at 0.
 */
package unnamed;

// Maps BiometricFormat constants to switch case indices.
public abstract class BiometricFormatSwitchMap {
    public static final int[] $SwitchMap$unnamed$BiometricFormat = new int[BiometricFormat.values().length];

    static {
        try {
            $SwitchMap$unnamed$BiometricFormat[BiometricFormat.ISO_19794.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BiometricFormat[BiometricFormat.ISO_39794.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
