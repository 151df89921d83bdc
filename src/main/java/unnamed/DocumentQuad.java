package unnamed;

import com.lanredor.kyc.scan.Point;

import java.util.List;

/** A document quad in frame-normalised corners (TL, TR, BR, BL) and whether it is drawn as an accepted outline. */
public final class DocumentQuad {
    /**
     * Order is TL, TR, BR, BL. Coordinates are relative to the frame, not to view pixels.
     */
    public final List<Point> corners;
    public final boolean outline;

    public DocumentQuad(List<Point> corners, boolean outline) {
        this.corners = corners;
        this.outline = outline;
    }
}
