package unnamed;

/** Where the camera frame lands inside a view: left/top offset and scaled size, in view pixels. */
public final class FitRect {
    /**
     * These are offsets from the view's top-left. Width and height are the scaled frame's size,
     * not the view's.
     */
    public final float left;
    public final float top;
    public final float width;
    public final float height;

    public FitRect(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
