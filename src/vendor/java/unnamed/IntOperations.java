/*
 * Declares an int-only contract: every method takes and returns ints, except clear and set, which
 * return nothing.
 */
package unnamed;

public interface IntOperations {
    int size();

    void clear();

    int start();

    int end();

    int get(int index);

    int update(int first, int second, int third);

    int offsetOf(int first, int second);

    int next(int value);

    int replace(int first, int second, int third);

    int previous(int value);

    int indexOf(int value);

    void set(int first, int second);

    int find(int first, int second);
}
