/*
 * Draws a camera guide overlay: the whole view is dimmed except a centred guide shape, an oval
 * when isCircular is set and a rounded rectangle otherwise. The guide is outlined dashed, or solid
 * once matched is set, an optional mrzBounds box is outlined, and progress shows as a sweeping arc
 * or an outer glow. computeGuideRect is the single source of the guide's geometry, and
 * currentGuideRect exposes it for the view's present size. The setters clamp or copy their input
 * and call invalidate so the next onDraw shows the new state.
 */
package com.lanredor.kyc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import kotlin.ranges.RangesKt;

public final class BlinkOverlayView extends View {
    public final Paint dashedPaint;
    public final Paint dimPaint;
    public final boolean isCircular;
    public boolean matched;
    /**
     * Drawn straight onto this view's canvas, so it is in this view's coordinates; the setter
     * stores a copy.
     */
    public RectF mrzBounds;
    public final Paint matchedPaint;
    public final Paint progressPaint;
    /**
     * Kept between 0 and 1 by setProgress; 0 hides the indicator.
     */
    public float progress;

    public BlinkOverlayView(Context context, boolean isCircular, int guideColor, int dimColor, float dimAlpha) {
        super(context);
        this.isCircular = isCircular;
        Paint paint = new Paint();
        paint.setColor(dimColor);
        // dimAlpha is clamped to 0..1 and scaled to an 8-bit alpha: 0.6 gives 153, 1.7 gives 255.
        paint.setAlpha((int) (RangesKt.coerceIn(dimAlpha, 0.0F, 1.0F) * 255.0F));
        this.dimPaint = paint;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(BlinkViewsKt.dp(context, 2.0F));
        paint.setColor(guideColor);
        float[] intervals = new float[]{BlinkViewsKt.dp(context, 8.0F), BlinkViewsKt.dp(context, 7.0F)};
        paint.setPathEffect(new DashPathEffect(intervals, 0.0F));
        this.dashedPaint = paint;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(BlinkViewsKt.dp(context, 3.0F));
        // The matched outline and the progress indicator are given the same colour.
        paint.setColor(-14498466);
        this.matchedPaint = paint;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(BlinkViewsKt.dp(context, 4.0F));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(-14498466);
        this.progressPaint = paint;
    }

    /**
     * Circular: width is min(0.62 vw, 0.54 vh) and height 1.3 times that, centred; for 1000 by
     * 2000 that is 620 by 806. Otherwise an 8% side margin and a width to height ratio of 1.586:
     * vw 1000 gives 840 by about 529.6, centred vertically.
     */
    public final RectF computeGuideRect(float vw, float vh) {
        float w;
        float h;
        if (this.isCircular) {
            w = Math.min(vw * 0.62F, vh * 0.54F);
            h = w * 1.30F;
            return new RectF(vw / 2.0F - w / 2.0F, vh / 2.0F - h / 2.0F, vw / 2.0F + w / 2.0F, vh / 2.0F + h / 2.0F);
        } else {
            w = 0.08F * vw;
            h = (vw - w * 2.0F) / 1.586F;
            float y = (vh - h) / 2.0F;
            return new RectF(w, y, vw - w, y + h);
        }
    }

    public final RectF currentGuideRect() {
        // Before layout the width and height are 0, which gives an empty rectangle at the origin.
        return this.computeGuideRect((float) this.getWidth(), (float) this.getHeight());
    }

    public final boolean getMatched() {
        return this.matched;
    }

    public final RectF getMrzBounds() {
        return this.mrzBounds;
    }

    public final float getProgress() {
        return this.progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float vw = (float) this.getWidth();
        float vh = (float) this.getHeight();
        RectF rect = this.computeGuideRect(vw, vh);
        // Only the rounded-rectangle branches below use this radius.
        float corner = this.isCircular ? Math.min(rect.width(), rect.height()) / 2.0F : BlinkViewsKt.dp(this.getContext(), 14.0F);

        // The full-view rectangle plus the guide shape under EVEN_ODD fill leaves pixels inside
        // both unfilled, so only the area outside the guide is dimmed.
        Path hole = new Path();
        hole.addRect(0.0F, 0.0F, vw, vh, Path.Direction.CW);
        if (this.isCircular) hole.addOval(rect, Path.Direction.CCW);
        else hole.addRoundRect(rect, corner, corner, Path.Direction.CCW);
        hole.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(hole, this.dimPaint);

        Paint borderPaint = this.matched ? this.matchedPaint : this.dashedPaint;
        if (this.isCircular) canvas.drawOval(rect, borderPaint);
        else canvas.drawRoundRect(rect, corner, corner, borderPaint);

        RectF bounds = this.mrzBounds;
        // The MRZ box always uses matchedPaint, whether or not matched is set.
        if (bounds != null) canvas.drawRoundRect(bounds, BlinkViewsKt.dp(this.getContext(), 4.0F), BlinkViewsKt.dp(this.getContext(), 4.0F), this.matchedPaint);

        if (this.progress > 0.0F) {
            // In circular mode the arc starts at the top (-90 degrees) and runs clockwise:
            // progress 0.25 sweeps 90 degrees.
            float sweep = this.progress * 360.0F;
            if (this.isCircular) {
                canvas.drawArc(rect, -90.0F, sweep, false, this.progressPaint);
            } else {
                float inset = BlinkViewsKt.dp(this.getContext(), 3.0F);
                RectF glow = new RectF(rect.left - inset, rect.top - inset, rect.right + inset, rect.bottom + inset);
                // In rectangle mode alpha ramps from 120 toward 255: progress 0.5 gives 187,
                // progress 1 gives 255.
                this.progressPaint.setAlpha(Math.min(255, (int) (135.0F * this.progress + 120.0F)));
                canvas.drawRoundRect(glow, corner, corner, this.progressPaint);
            }
        }
    }

    public final void setMatched(boolean matched) {
        // Redraws only when the value actually changes.
        if (this.matched != matched) {
            this.matched = matched;
            invalidate();
        }
    }

    public final void setMrzBounds(RectF bounds) {
        // A copy keeps later edits to the caller's RectF from moving the drawn box; this setter
        // redraws even when the value is the same.
        this.mrzBounds = bounds != null ? new RectF(bounds) : null;
        invalidate();
    }

    public final void setProgress(float progress) {
        // Input is clamped first, so 1.4 is stored as 1.0, and a later 1.0 finds it equal and
        // skips the redraw.
        float clamped = RangesKt.coerceIn(progress, 0.0F, 1.0F);
        if (this.progress == clamped) {
            return;
        }
        this.progress = clamped;
        invalidate();
    }
}
