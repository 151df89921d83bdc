package unnamed;

public final class WindowMetricsSnapshot {
    public final Bounds bounds;
    public final WindowInsetsSnapshot windowInsets;

    public WindowMetricsSnapshot(Bounds bounds, WindowInsetsSnapshot windowInsets) {
        // windowInsets must be non-null. bounds is not checked, and hashCode throws if it is null.
        windowInsets.getClass();
        this.bounds = bounds;
        this.windowInsets = windowInsets;
    }

    @Override
    public final boolean equals(Object obj) {
        Class otherClass;
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            otherClass = obj.getClass();
        } else {
            otherClass = null;
        }
        // Requires an exact class match; a null obj gives a null class and so false.
        if (!WindowMetricsSnapshot.class.equals(otherClass)) {
            return false;
        }
        obj.getClass();
        WindowMetricsSnapshot other = (WindowMetricsSnapshot) obj;
        if (!IntrinsicsKt.areEqual(this.bounds, other.bounds)) {
            return false;
        }
        if (!IntrinsicsKt.areEqual(this.windowInsets, other.windowInsets)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // With a bounds hash of 2 and an insets hash of 5, this gives 2*31+5 = 67.
        return this.windowInsets.hashCode() + (this.bounds.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "WindowMetrics( bounds=" + this.bounds + ", windowInsetsCompat=" + this.windowInsets + ")";
    }
}
