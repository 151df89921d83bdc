/*
 * Exception type that takes only a message and passes 0 as the second superclass argument.
 */
package unnamed;

public final class CameraError extends CodedException {
    public CameraError(String message) {
        super(message, 0);
    }
}
