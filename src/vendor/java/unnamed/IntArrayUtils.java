/*
 * Compares two int arrays element by element after checking their lengths.
 */
package unnamed;

public abstract class IntArrayUtils {
    public static boolean arrayEquals(int[] a, int[] b) {
        if (a.length != b.length) {
            return false;
        }
        int length = a.length;
        boolean equal = true;
        // Counts down from the last index without stopping early, so every pair is compared; two
        // empty arrays are equal.
        while (length-- != 0) {
            equal &= a[length] == b[length];
        }
        return equal;
    }
}
