/*
 * Unchecked exception carrying the missing dependency; its message is rebuilt from that dependency
 * on each getMessage call.
 */
package unnamed;

public final class MissingDependencyException extends UnsupportedOperationException {
    public final Dependency dependency;

    public MissingDependencyException(Dependency dependency) {
        this.dependency = dependency;
    }

    @Override
    public final String getMessage() {
        // A null dependency gives the message "Missing null".
        return "Missing ".concat(String.valueOf(dependency));
    }
}
