/*
 * Shares the BigInteger values 0 to 4 as interface constants, which are implicitly public static
 * final and set when the interface initializes.
 */
package unnamed;

import java.math.BigInteger;

public interface BigIntegerConstants {
    BigInteger ZERO = BigInteger.valueOf(0L);
    BigInteger ONE = BigInteger.valueOf(1L);
    BigInteger TWO = BigInteger.valueOf(2L);
    BigInteger THREE = BigInteger.valueOf(3L);
    BigInteger FOUR = BigInteger.valueOf(4L);
    boolean initialized = initialize();

    static boolean initialize() {
        BigInteger.valueOf(8L);
        return true;
    }
}
