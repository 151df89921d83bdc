/*
 * Draws a camera-preview overlay: a dimming scrim with a rounded-rectangle hole sized to the
 * current document shape, guide cues inside that hole, and, while passing is set, the smoothed
 * detected quad and an optional MRZ box. Detections arrive through onDetection in frame-normalised
 * coordinates, and updateDetection eases a separate smoothed copy toward them, reposting itself on
 * each animation frame until the corners settle. Both onDraw and currentGuideRect place the guide
 * through fitContentRect, which centre-crops the source frame into the view, so the two must stay
 * in step. The shape, side, passing and MRZ setters repaint the view.
 */
package com.lanredor.kyc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanredor.kyc.scan.DetectedDocument;
import com.lanredor.kyc.scan.DocumentGeometryKt;
import com.lanredor.kyc.scan.DocumentShape;
import com.lanredor.kyc.scan.NormalisedRect;
import com.lanredor.kyc.scan.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import unnamed.DocumentQuad;
import unnamed.FitRect;

/**
 * Transparent overlay that (a) frames document-shaped capture guides for the current side and (b)
 * draws the live-detection quad + green "detected" outline.
 *
 * Detection is passed in with coordinates normalised to the camera frame; they are mapped through a
 * centre-crop fit of that frame into the view so the drawn quad tracks the on-screen document.
 */
public final class DocumentGuideView extends View {

    /**
     * Paints are built once in the constructor and reused by every onDraw pass; the guide, edge,
     * MRZ and line paints take the accent colour, while the passing, accepted, outline and corner
     * paints are a fixed green.
     */
    public final Paint scrimPaint;
    public final Paint guidePaint;
    public final Paint passingPaint;
    public final Paint edgePaint;
    public final Paint mrzPaint;
    public final Paint linePaint;
    public final Paint acceptedPaint;
    public final Paint outlinePaint;
    public final Paint cornerPaint;

    /**
     * Defaults to the card shape; its aspect sizes the guide hole and its guide kind picks the cue
     * layout in onDraw.
     */
    public DocumentShape shape = DocumentShape.Companion.getCARD();
    /**
     * Selects the back-side cue layout, but onDraw checks the passport guide first, so a passport
     * ignores this flag there; it is still handed to mrzBand.
     */
    public boolean backSide;

    // latest detected quad, normalised 0..1
    public DocumentQuad detection;
    // smoothed (drawn) quad, normalised 0..1
    public DocumentQuad smoothedDetection;

    /**
     * Zero until the first onDetection call, and fitContentRect then falls back to filling the
     * whole view.
     */
    public int sourceWidth;                                    // live-camera frame dimensions
    public int sourceHeight;
    /**
     * Gates the green frame colour and the whole live-detection overlay; a smoothed quad is still
     * tracked but not drawn while this is false.
     */
    public boolean passing;
    /**
     * Drawn as given in view coordinates, without the content-fit mapping used for the quad.
     */
    public RectF mrzBounds;
    // the one pending easing step, so repeated detections never run parallel chains
    private final Runnable easeStep = this::updateDetection;

    /**
     * Fraction of the remaining gap a corner closes per easing step: a 0.1 gap moves the corner
     * 0.022 and leaves 0.078 for the next frame.
     */
    private static final float SMOOTHING_FACTOR = 0.22f;
    /**
     * Per-axis gap below which a corner lands exactly on its target and stops counting as
     * animating.
     */
    private static final float SMOOTHING_SNAP_POINT = 0.0015f;
    /**
     * Euclidean distance in normalised units; a corner moving farther than this reseeds the
     * smoothed quad instead of easing.
     */
    private static final float ANIMATION_SNAP_DISTANCE = 0.12f;

    public DocumentGuideView(@NonNull Context context, int accentColor, int scrimColor, float scrim) {
        super(context);

        scrimPaint = new Paint();
        scrimPaint.setColor(scrimColor);
        // Clamps the 0..1 opacity before mapping it to 0..255 alpha, so 0.6 gives 153 and
        // out-of-range values saturate.
        scrimPaint.setAlpha((int) (RangesKt.coerceIn(scrim, 0f, 1f) * 255f));

        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(BlinkViewsKt.dp(context, 2f));
        guidePaint.setColor(accentColor);
        guidePaint.setPathEffect(new DashPathEffect(
                new float[]{BlinkViewsKt.dp(context, 8f), BlinkViewsKt.dp(context, 7f)}, 0f));

        passingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        passingPaint.setStyle(Paint.Style.STROKE);
        passingPaint.setStrokeWidth(BlinkViewsKt.dp(context, 2.5f));
        passingPaint.setColor(0xFF22C55E);

        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(BlinkViewsKt.dp(context, 1.5f));
        edgePaint.setColor(accentColor);
        edgePaint.setAlpha(130);

        mrzPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mrzPaint.setStyle(Paint.Style.STROKE);
        mrzPaint.setStrokeWidth(BlinkViewsKt.dp(context, 2f));
        mrzPaint.setColor(accentColor);
        mrzPaint.setAlpha(200);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(BlinkViewsKt.dp(context, 1.5f));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(accentColor);
        linePaint.setAlpha(110);

        acceptedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        acceptedPaint.setStyle(Paint.Style.STROKE);
        acceptedPaint.setStrokeWidth(BlinkViewsKt.dp(context, 3f));
        acceptedPaint.setColor(0xFF22C55E);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(BlinkViewsKt.dp(context, 2.5f));
        outlinePaint.setColor(0xFF22C55E);
        outlinePaint.setPathEffect(new DashPathEffect(
                new float[]{BlinkViewsKt.dp(context, 9f), BlinkViewsKt.dp(context, 7f)}, 0f));

        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(BlinkViewsKt.dp(context, 4.5f));
        cornerPaint.setStrokeCap(Paint.Cap.ROUND);
        cornerPaint.setColor(0xFF22C55E);
    }

    /**
     * Records the frame size that fitContentRect needs, then keeps the corners only when
     * drawableQuad accepts them; a null document or rejected corners clear the detection, and
     * updateDetection then drops the smoothed quad as well.
     */
    public void onDetection(@Nullable DetectedDocument document, int width, int height) {
        sourceWidth = width;
        sourceHeight = height;
        detection = document != null && DocumentGeometryKt.drawableQuad(document.getCorners())
                ? new DocumentQuad(CollectionsKt.toMutableList(document.getCorners()), document.getOutline())
                : null;
        updateDetection();
    }

    /**
     * Centre-crop fit: scales the frame by the larger of the two axis ratios so it covers the
     * view, then centres it, giving a negative offset on the cropped axis. For a 1080x1920 view
     * and a 480x640 frame the ratios are 2.25 and 3.0, so scale 3.0 gives 1440x1920 placed at left
     * -180, top 0.
     */
    @NonNull public FitRect fitContentRect() {
        float w = getWidth(), h = getHeight();
        if (sourceWidth <= 0 || sourceHeight <= 0) {
            return new FitRect(0f, 0f, w, h);
        }
        float scale = Math.max(w / (float) sourceWidth, h / (float) sourceHeight);
        float cw = sourceWidth * scale, ch = sourceHeight * scale;
        return new FitRect((w - cw) / 2f, (h - ch) / 2f, cw, ch);
    }

    /**
     * Moves the smoothed quad one step toward the latest detection. It reseeds with a copy when
     * there is no smoothed quad, when the outline flag changed or when a corner jumped; otherwise
     * it eases every corner in place and, while any corner still moves, schedules itself again
     * through easeStep.
     */
    public void updateDetection() {
        DocumentQuad detected = detection;

        // No detection: drop the smoothed copy and repaint
        if (detected == null) {
            smoothedDetection = null;
            invalidate();
            return;
        }

        // The loops below read indexes 0 to 3 of both corner lists.
        ArrayList<Point> detCorners = (ArrayList<Point>) detected.corners;
        boolean isOutline = detected.outline;

        // Start from a copy of the detected quad when there is nothing to ease from or the mode changed
        DocumentQuad seed = smoothedDetection;
        if (seed == null || seed.outline != isOutline) {
            // A fresh list keeps the in-place easing below from writing into the detection's own
            // corner list.
            smoothedDetection = new DocumentQuad(new ArrayList<>(detCorners), isOutline);
            invalidate();
            return;
        }

        // Snap large jumps instead of interpolating across them
        ArrayList<Point> smoothCorners = (ArrayList<Point>) seed.corners;
        boolean largeJump = false;
        // Example: a corner moving from (0.30, 0.40) to (0.42, 0.49) covers hypot(0.12, 0.09) =
        // 0.15, which is above 0.12, so the quad snaps.
        for (int i = 0; i < 4; i++) {
            float distance = (float) Math.hypot(
                    detCorners.get(i).getX() - smoothCorners.get(i).getX(),
                    detCorners.get(i).getY() - smoothCorners.get(i).getY());
            if (distance > ANIMATION_SNAP_DISTANCE) {
                largeJump = true;
                break;
            }
        }
        if (largeJump) {
            smoothedDetection = new DocumentQuad(new ArrayList<>(detCorners), isOutline);
            invalidate();
            return;
        }

        // Ease each corner toward its detected target until it stops moving
        boolean stillAnimating = false;
        for (int i = 0; i < 4; i++) {
            float deltaX = detCorners.get(i).getX() - smoothCorners.get(i).getX();
            float deltaY = detCorners.get(i).getY() - smoothCorners.get(i).getY();
            Point smoothed;
            // Both axes must be inside the snap threshold; the detected point itself is then
            // stored and this corner no longer keeps the animation going.
            if (Math.abs(deltaX) < SMOOTHING_SNAP_POINT && Math.abs(deltaY) < SMOOTHING_SNAP_POINT) {
                smoothed = detCorners.get(i);
            } else {
                smoothed = new Point(
                        smoothCorners.get(i).getX() + deltaX * SMOOTHING_FACTOR,
                        smoothCorners.get(i).getY() + deltaY * SMOOTHING_FACTOR);
                stillAnimating = true;
            }
            smoothCorners.set(i, smoothed);
        }

        invalidate();
        // Once every corner has snapped nothing more is posted, and easing resumes only on the
        // next detection.
        if (stillAnimating) {
            // Keep easing frame-by-frame until converged; a step still pending is replaced
            removeCallbacks(easeStep);
            postOnAnimation(easeStep);
        }
    }

    /**
     * Clears both quads and the MRZ box, which removes the overlay; a step still queued in
     * easeStep then finds no detection and only clears again.
     */
    public void clearDetection() {
        detection = null;
        smoothedDetection = null;
        setMrzBounds(null);
        invalidate();
    }

    /** The currently framed guide rectangle inside the preview (view coordinates). */
    @NonNull public RectF currentGuideRect() {
        // Repeats the guide placement from onDraw, so any change to one must be made in the other;
        // the fitted size is clamped to at least 1 before templateRect.
        FitRect r = fitContentRect();
        NormalisedRect template = DocumentGeometryKt.templateRect(
                Math.max(1, (int) r.width), Math.max(1, (int) r.height), shape.getAspect());
        return new RectF(r.left + template.getX() * r.width, r.top + template.getY() * r.height,
                r.left + (template.getX() + template.getW()) * r.width,
                r.top + (template.getY() + template.getH()) * r.height);
    }

    /**
     * Layers are drawn in a fixed order (scrim, frame, cues, detected quad, MRZ box), so later
     * ones sit on top. Nothing is drawn while the fitted content has no area, as with a 0x0 view
     * before layout.
     */
    @Override public void onDraw(@NonNull Canvas canvas) {
        FitRect r = fitContentRect();
        if (r.width <= 0 || r.height <= 0) {
            return;
        }
        NormalisedRect template = DocumentGeometryKt.templateRect(
                Math.max(1, (int) r.width), Math.max(1, (int) r.height), shape.getAspect());
        float x = r.left + template.getX() * r.width;
        float y = r.top + template.getY() * r.height;
        float w = template.getW() * r.width;
        float h = template.getH() * r.height;
        // The corner radius is 5% of the shorter side, e.g. 25px for an 800x500 guide.
        float radius = Math.min(w, h) * 0.05f;

        Path scrim = new Path();
        scrim.addRect(0f, 0f, getWidth(), getHeight(), Path.Direction.CW);
        scrim.addRoundRect(new RectF(x, y, x + w, y + h), radius, radius, Path.Direction.CCW);
        // Even-odd filling leaves the area covered by both the full-view rectangle and the guide
        // shape unpainted, which cuts the hole in the scrim.
        scrim.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(scrim, scrimPaint);

        RectF outer = new RectF(x, y, x + w, y + h);
        // Solid green frame while passing, dashed accent frame otherwise.
        canvas.drawRoundRect(outer, radius, radius, passing ? passingPaint : guidePaint);

        // per-shape guide cues + MRZ zone
        DocumentShape.Guide guide = shape.getGuide();
        if (guide == DocumentShape.Guide.PASSPORT) {
            // single page; MRZ band bottom, photo column left
            drawGuideRect(this, canvas, w, h, x, y, 0.05f, 0.12f, 0.30f, 0.70f);
            drawGuideLine(canvas, this, x, w, y, h, 0.35f, 0.94f, 0.22f);
            drawGuideLine(canvas, this, x, w, y, h, 0.35f, 0.88f, 0.34f);
            drawGuideLine(canvas, this, x, w, y, h, 0.35f, 0.92f, 0.46f);
            drawGuideLine(canvas, this, x, w, y, h, 0.35f, 0.80f, 0.58f);
            drawMrzBand(this, canvas, w, h, x, y, mrzPaint);
            drawGuideLine(canvas, this, x, w, y, h, 0.07f, 0.93f, 0.828f);
            drawGuideLine(canvas, this, x, w, y, h, 0.07f, 0.93f, 0.898f);
        } else if (backSide) {
            drawGuideRect(this, canvas, w, h, x, y, 0.06f, 0.04f, 0.72f, 0.30f);
            drawGuideRect(this, canvas, w, h, x, y, 0.07f, 0.36f, 0.25f, 0.58f);
            drawGuideLine(canvas, this, x, w, y, h, 0.30f, 0.92f, 0.42f);
            drawGuideLine(canvas, this, x, w, y, h, 0.30f, 0.86f, 0.52f);
            drawMrzBand(this, canvas, w, h, x, y, mrzPaint);
            drawGuideLine(canvas, this, x, w, y, h, 0.08f, 0.92f, 0.685f);
            drawGuideLine(canvas, this, x, w, y, h, 0.08f, 0.92f, 0.775f);
            drawGuideLine(canvas, this, x, w, y, h, 0.08f, 0.92f, 0.865f);
        } else {
            drawGuideRect(this, canvas, w, h, x, y, 0.06f, 0.18f, 0.32f, 0.82f);
            drawGuideLine(canvas, this, x, w, y, h, 0.38f, 0.94f, 0.24f);
            drawGuideLine(canvas, this, x, w, y, h, 0.38f, 0.88f, 0.38f);
            drawGuideLine(canvas, this, x, w, y, h, 0.38f, 0.92f, 0.52f);
            drawGuideLine(canvas, this, x, w, y, h, 0.38f, 0.82f, 0.66f);
            drawGuideLine(canvas, this, x, w, y, h, 0.38f, 0.90f, 0.80f);
        }

        // live detection overlay (quad + green outline when accepted)
        DocumentQuad smoothed = smoothedDetection;
        // Corners map from frame fractions to view pixels through the same fit, e.g. x 0.5 with
        // fitted width 1440 and left -180 lands at 540.
        if (smoothed != null && passing) {
            ArrayList<Point> corners = (ArrayList<Point>) smoothed.corners;
            boolean outline = smoothed.outline;
            ArrayList<Point> screen = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(corners, 10));
            // map normalised frame coordinates through the content fit
            for (Point corner : corners) {
                screen.add(new Point(corner.getX() * r.width + r.left, corner.getY() * r.height + r.top));
            }

            Path quad = new Path();
            quad.moveTo(screen.get(0).getX(), screen.get(0).getY());
            for (int i = 1; i < 4; i++) {
                quad.lineTo(screen.get(i).getX(), screen.get(i).getY());
            }
            quad.close();
            // Outline quads get a solid 3dp stroke plus corner brackets; other quads get the
            // dashed green stroke.
            canvas.drawPath(quad, outline ? acceptedPaint : outlinePaint);

            if (outline) {
                // soft corner brackets so the outline reads as a detected document
                for (int i = 0; i < 4; i++) {
                    Point p = screen.get(i);
                    for (Point q : Arrays.asList(
                            new Point[]{screen.get((i + 3) % 4), screen.get((i + 1) % 4)})) {
                        float dx = q.getX() - p.getX();
                        float dy = q.getY() - p.getY();
                        float len = (float) Math.hypot(dx, dy);
                        // A zero-length edge would divide by zero, so the length falls back to 1
                        // and the zero direction draws only a dot.
                        float length = len > 0f ? len : 1f;
                        // A bracket is 24% of its edge, capped at 26dp: a 150px edge gives 36px
                        // unless 26dp is shorter.
                        float cap = Math.min(0.24f * length, BlinkViewsKt.dp(getContext(), 26f));
                        canvas.drawLine(p.getX(), p.getY(), dx / length * cap + p.getX(),
                                dy / length * cap + p.getY(), cornerPaint);
                    }
                }
            }
        }

        RectF mrz = mrzBounds;
        if (mrz != null) {
            // Drawn with a 4dp radius in green whenever bounds are set, whether or not passing is
            // true.
            canvas.drawRoundRect(mrz, BlinkViewsKt.dp(getContext(), 4f), BlinkViewsKt.dp(getContext(), 4f), passingPaint);
        }
    }

    /**
     * Cue rectangle given as fractions of the guide box, stroked with the translucent edge paint.
     */
    public static void drawGuideRect(DocumentGuideView view, Canvas canvas, float w, float h, float x, float y,
            float l, float t, float r, float b) {
        drawScaledRoundRect(canvas, w, h, x, y, l, t, r, b, view.edgePaint);
    }

    /**
     * Horizontal line at fraction yn of the guide height; its argument order (canvas, view, x, w,
     * y, h) differs from the order drawGuideRect uses.
     */
    public static void drawGuideLine(Canvas canvas, DocumentGuideView view, float x, float w, float y, float h,
            float xs, float xe, float yn) {
        float lineY = y + yn * h;
        canvas.drawLine(x + xs * w, lineY, x + xe * w, lineY, view.linePaint);
    }

    public static void drawMrzBand(DocumentGuideView view, Canvas canvas, float w, float h, float x, float y,
            @NonNull Paint p) {
        // A null band draws nothing; otherwise the band's x, y, w, h fractions become left, top,
        // right, bottom of the guide box.
        NormalisedRect band = DocumentGeometryKt.mrzBand(view.shape, view.backSide);
        if (band != null) {
            drawScaledRoundRect(canvas, w, h, x, y, band.getX(), band.getY(), band.getX() + band.getW(), band.getY() + band.getH(), p);
        }
    }

    public static void drawScaledRoundRect(Canvas canvas, float w, float h, float x, float y, float l, float t,
            float r, float b, @NonNull Paint p) {
        // The radius is 2% of the guide box's shorter side, smaller than the 5% radius of the
        // outer frame.
        float radius = Math.min(w, h) * 0.02f;
        canvas.drawRoundRect(new RectF(x + l * w, y + t * h, x + r * w, y + b * h), radius, radius, p);
    }

    /**
     * setShape and setBackSide repaint on every call, while setPassing below repaints only when
     * the value changes.
     */
    public void setShape(@NonNull DocumentShape shape) { this.shape = shape; invalidate(); }

    @NonNull public DocumentShape getShape() { return shape; }

    public void setBackSide(boolean back) { this.backSide = back; invalidate(); }

    public boolean getBackSide() { return backSide; }

    public boolean getPassing() { return passing; }

    public void setPassing(boolean passing) {
        if (this.passing != passing) {
            this.passing = passing;
            invalidate();
        }
    }

    public void setMrzBounds(@Nullable RectF mrzBounds) {
        // Copies the rectangle so that later edits by the caller do not move the drawn box;
        // getMrzBounds returns that stored copy itself.
        this.mrzBounds = mrzBounds != null ? new RectF(mrzBounds) : null;
        invalidate();
    }

    @Nullable public RectF getMrzBounds() { return mrzBounds; }
}
