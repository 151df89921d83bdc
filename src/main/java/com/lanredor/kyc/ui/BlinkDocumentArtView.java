/*
 * Draws a flat document illustration onto the Canvas, sized from min(width, height) and centred in
 * the view. In painting order it draws a faint backdrop circle, four rounded corner brackets, a
 * card holding a photo square and three text pills, and, when showBadge is set, an accent circle
 * with three arcs. Two Paint objects are shared by every shape, and colour, alpha and stroke width
 * are reset just before each shape, so the order of those calls decides how each shape looks.
 */
package com.lanredor.kyc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Flat vector "document" illustration drawn purely via Canvas, without raster assets.
 */
public final class BlinkDocumentArtView extends View {
    public final int accent;
    public final int backgroundColor;
    public final boolean showBadge;
    public final int arcColor;
    /**
     * Shared by every filled shape; drawPill draws with whatever colour and alpha this paint holds
     * at the moment it is called.
     */
    public final Paint fillPaint;
    /**
     * Used by the corner brackets and badge arcs; onDraw sets its width on each pass because the
     * badge leaves a different width behind.
     */
    public final Paint strokePaint;
    public final int strokeColor;

    public BlinkDocumentArtView(Context context, int backgroundColor, int strokeColor, int accent, int arcColor, boolean showBadge) {
        super(context);
        this.backgroundColor = backgroundColor;
        this.strokeColor = strokeColor;
        this.accent = accent;
        this.arcColor = arcColor;
        this.showBadge = showBadge;
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint = paint;
    }

    /**
     * Static, so it takes the view only to reach its fillPaint; a radius of half the height gives
     * fully round ends, e.g. height 8 gives radius 4.
     */
    public static final void drawPill(Canvas canvas, float left, float height, BlinkDocumentArtView view, float top, float right) {
        RectF rect = new RectF(left, top, right, top + height);
        float radius = height / 2.0F;
        canvas.drawRoundRect(rect, radius, radius, view.fillPaint);
    }

    /**
     * Draws one L-shaped bracket: from len along the vertical arm to depth, a quadratic curve
     * through the corner itself out to depth along the horizontal arm, then on to len; sx and sy
     * pick the directions, so (1, 1) opens right and down from a top-left corner.
     */
    public final void drawCorner(Canvas canvas, float cx, float cy, float sx, float sy, float len, float depth) {
        Path path = new Path();
        path.moveTo(cx, cy + sy * len);
        path.lineTo(cx, cy + sy * depth);
        path.quadTo(cx, cy, cx + sx * depth, cy);
        path.lineTo(cx + sx * len, cy);
        canvas.drawPath(path, this.strokePaint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float size = Math.min(this.getWidth(), this.getHeight());
        // Skips drawing while the view has no size yet, as happens before layout.
        if (!(size <= 0.0F)) {
            float cx = (float) this.getWidth() / 2.0F;
            float cy = (float) this.getHeight() / 2.0F;

            this.fillPaint.setColor(this.backgroundColor);
            // Alpha is set after the colour because setColor also replaces the paint's alpha with
            // the colour's own.
            this.fillPaint.setAlpha(30);
            canvas.drawCircle(cx, cy, 0.4F * size, this.fillPaint);

            this.strokePaint.setColor(this.strokeColor);
            this.strokePaint.setAlpha(255);
            this.strokePaint.setStrokeWidth(0.022F * size);
            // With size 200, arms are 20 long with an 11 curve depth, and the brackets sit 74 from
            // the centre, just inside the 80-radius backdrop circle.
            float arm = 0.10F * size;
            float depth = 0.055F * size;
            float reach = 0.37F * size;
            float left = cx - reach;
            float right = cx + reach;
            float top = cy - reach;
            float bottom = cy + reach;
            this.drawCorner(canvas, left, top, 1.0F, 1.0F, arm, depth);
            this.drawCorner(canvas, right, top, -1.0F, 1.0F, arm, depth);
            this.drawCorner(canvas, left, bottom, 1.0F, -1.0F, arm, depth);
            this.drawCorner(canvas, right, bottom, -1.0F, -1.0F, arm, depth);

            float cardW = 0.56F * size;
            // The card keeps a 0.64 height to width ratio: size 200 gives 112 by about 71.7.
            float cardH = cardW * 0.64F;
            RectF card = new RectF(cx - cardW / 2.0F, cy - cardH / 2.0F, cx + cardW / 2.0F, cy + cardH / 2.0F);

            this.fillPaint.setColor(this.backgroundColor);
            this.fillPaint.setAlpha(70);
            float cardRadius = 0.045F * size;
            canvas.drawRoundRect(card, cardRadius, cardRadius, this.fillPaint);

            // The photo square reuses the backdrop colour at a higher alpha, so it reads darker
            // than the card under it.
            this.fillPaint.setAlpha(130);
            float photo = 0.155F * size;
            float photoLeft = card.left + cardW * 0.10F;
            float photoTop = card.top + cardH * 0.16F;
            RectF photoRect = new RectF(photoLeft, photoTop, photoLeft + photo, photoTop + photo);
            float photoRadius = 0.028F * size;
            canvas.drawRoundRect(photoRect, photoRadius, photoRadius, this.fillPaint);

            // Pills start 46% into the card and stop 10% from its right edge; the second and third
            // are cut to 55% and 80% of that span.
            float lineLeft = card.left + cardW * 0.46F;
            float lineRight = card.right - cardW * 0.10F;
            float lineH = cardH * 0.11F;
            drawPill(canvas, lineLeft, lineH, this, card.top + cardH * 0.18F, lineRight);
            drawPill(canvas, lineLeft, lineH, this, card.top + cardH * 0.46F, lineLeft + (lineRight - lineLeft) * 0.55F);
            drawPill(canvas, lineLeft, lineH, this, card.top + cardH * 0.66F, lineLeft + (lineRight - lineLeft) * 0.80F);

            if (this.showBadge) {
                // The badge is centred just inside the card's bottom-right corner, so most of the
                // circle hangs outside the card.
                float r = size * 0.115F;
                float bx = card.right - r * 0.35F;
                float by = card.bottom - r * 0.15F;

                this.fillPaint.setColor(this.accent);
                this.fillPaint.setAlpha(255);
                canvas.drawCircle(bx, by, r, this.fillPaint);

                this.strokePaint.setColor(this.arcColor);
                this.strokePaint.setStrokeWidth(r * 0.15F);
                // Three arcs with radii 0.36r, 0.56r and 0.76r, each sweeping 104 degrees from -52
                // to 52, centred on the rightward 0-degree direction.
                int i = 1;
                while (i < 4) {
                    float arcRadius = r * (0.16F + i * 0.2F);
                    RectF arcRect = new RectF(bx - arcRadius, by - arcRadius, bx + arcRadius, by + arcRadius);
                    canvas.drawArc(arcRect, -52F, 104F, false, this.strokePaint);
                    ++i;
                }
            }
        }
    }
}
