package unnamed;

public final class CameraError extends CodedException {
    public CameraError(String str) {
        // Passes 0 as the code along with the message.
        super(str, 0);
    }
}
