/*
 * Wraps a fixed SourceState, hands it back unchanged from getSource, and always reports itself as
 * not mutable.
 */
package unnamed;

public final class StaticStateHolder implements StateSource {
    public final SourceState source;

    public StaticStateHolder(SourceState sourceState) {
        this.source = sourceState;
    }

    @Override // unnamed.StateSource
    public final boolean isMutable() {
        return false;
    }

    @Override // unnamed.StateSource
    public final SourceState getSource() {
        return source;
    }
}
