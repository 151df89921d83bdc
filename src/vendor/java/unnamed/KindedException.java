/*
 * Checked exception carrying an integer kind. Kind 1 always reports no cause, while every other
 * kind reports whatever cause Throwable holds.
 */
package unnamed;

public final class KindedException extends Exception {
    public final int kind;

    public KindedException(String msg, int kind) {
        super(msg);
        this.kind = kind;
    }

    @Override
    public Throwable getCause() {
        switch (kind) {
            case 1:
                return null;
            default:
                return super.getCause();
        }
    }
}
