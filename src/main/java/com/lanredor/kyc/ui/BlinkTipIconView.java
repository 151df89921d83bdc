/*
 * Draws one BlinkTipIcon as a line icon with a single round-capped stroke paint in the given
 * colour. The stroke width is 8.5% of min(width, height) and every shape is centred, so the icon
 * scales with the view. mirrored only changes the BACK chevron, flipping which way it points.
 * Nothing is drawn before the view has a size.
 */
package com.lanredor.kyc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class BlinkTipIconView extends View {
    public final BlinkTipIcon icon;
    public final boolean mirrored;
    public final Paint strokePaint;

    public BlinkTipIconView(Context context, BlinkTipIcon icon, int color, boolean mirrored) {
        super(context);
        this.icon = icon;
        this.mirrored = mirrored;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        this.strokePaint = paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float size = Math.min(this.getWidth(), this.getHeight());
        if (!(size <= 0.0F)) {
            float cx = (float) this.getWidth() / 2.0F;
            float cy = (float) this.getHeight() / 2.0F;
            // Size 100 gives an 8.5-wide stroke.
            this.strokePaint.setStrokeWidth(0.085F * size);

            switch (this.icon) {
                case LIGHTING -> {
                    canvas.drawCircle(cx, cy, 0.20F * size, this.strokePaint);
                    // Eight rays 45 degrees apart run from 0.30 to 0.42 of size, clear of the 0.20
                    // sun circle: size 100 gives rays from radius 30 to 42.
                    for (int i = 0; i < 8; i++) {
                        double angle = Math.toRadians(i * 45.0);
                        float innerX = cx + (float) (Math.cos(angle) * (size * 0.30F));
                        float innerY = cy + (float) (Math.sin(angle) * (size * 0.30F));
                        float outerX = cx + (float) (Math.cos(angle) * (size * 0.42F));
                        float outerY = cy + (float) (Math.sin(angle) * (size * 0.42F));
                        canvas.drawLine(innerX, innerY, outerX, outerY, this.strokePaint);
                    }
                }
                case FLAT_SURFACE -> {
                    // w and h are half extents, so the page is 0.6 of size wide and 0.76 tall.
                    float w = 0.30F * size;
                    float h = 0.38F * size;
                    RectF page = new RectF(cx - w, cy - h, cx + w, cy + h);
                    float cornerR = size * 0.07F;
                    canvas.drawRoundRect(page, cornerR, cornerR, this.strokePaint);
                    int i = 0;
                    while (i < 3) {
                        // Lines sit at cy - 0.42h, cy and cy + 0.42h; the last one stops at cx +
                        // 0.15w instead of cx + 0.55w, so it is shorter.
                        float lineY = cy - h * 0.42F + i * h * 0.42F;
                        float lineEnd = (i == 2 ? (w * 0.15F) : (w * 0.55F));
                        canvas.drawLine(cx - w * 0.55F, lineY, cx + lineEnd, lineY, this.strokePaint);
                        ++i;
                    }
                }
                case NO_GLARE -> {
                    canvas.drawCircle(cx, cy, 0.38F * size, this.strokePaint);
                    // An X inside a circle, with arms reaching 0.19 of size from the centre along
                    // each diagonal.
                    float off = size * 0.19F;
                    canvas.drawLine(cx - off, cy - off, cx + off, cy + off, this.strokePaint);
                    canvas.drawLine(cx + off, cy - off, cx - off, cy + off, this.strokePaint);
                }
                case INFO -> {
                    canvas.drawCircle(cx, cy, 0.38F * size, this.strokePaint);
                    // With a round cap, drawPoint makes a round dot as wide as the stroke, set
                    // above the bar of the i.
                    canvas.drawPoint(cx, cy - 0.17F * size, this.strokePaint);
                    canvas.drawLine(cx, cy - 0.04F * size, cx, cy + 0.19F * size, this.strokePaint);
                }
                case BACK -> {
                    float arm = size * 0.20F;
                    // A positive skew puts the apex left of the arm ends, giving a left-pointing
                    // chevron; mirrored negates it. Size 100 centred at (50, 50) gives points (62,
                    // 30), (38, 50) and (62, 70).
                    float skew = mirrored ? -arm * 0.60F : arm * 0.60F;
                    canvas.drawLine(cx + skew, cy - arm, cx - skew, cy, this.strokePaint);
                    canvas.drawLine(cx - skew, cy, cx + skew, cy + arm, this.strokePaint);
                }
            }
        }
    }
}
