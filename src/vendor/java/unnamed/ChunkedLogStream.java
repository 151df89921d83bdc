/*
 * A LogSequence that also offers splitAt by index and take, both returning a LogSequence.
 */
package unnamed;

public interface ChunkedLogStream extends LogSequence {
    LogSequence splitAt(int index);

    LogSequence take();
}
