/*
 * Event wrapper around one surface output handle, compared by handle identity.
 */
package unnamed;

public final class SurfaceOutputEvent {
    public final SurfaceOutputHandle surfaceOutput;

    public SurfaceOutputEvent(SurfaceOutputHandle surfaceOutput) {
        this.surfaceOutput = surfaceOutput;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof SurfaceOutputEvent) {
            SurfaceOutputEvent that = (SurfaceOutputEvent) o;
            // Two events are equal only when they wrap the same handle object, not merely equal
            // handles.
            return this.surfaceOutput == that.surfaceOutput;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException if surfaceOutput is null.
        return surfaceOutput.hashCode() ^ 0xd5009d89;
    }

    @Override
    public String toString() {
        // eventCode is always printed as 0; no field holds it.
        return "Event{eventCode=0, surfaceOutput=" + surfaceOutput + "}";
    }
}
