package com.lanredor.kyc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** Round shutter: a filled disc in a ring whose arc shows the auto-capture progress (0..1). */
public final class ShutterButton extends View {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float progress;

    public ShutterButton(Context context, int fillColor, int progressColor) {
        super(context);
        // A 4 dp stroke is converted to pixels, so at density 2.0 it is 8 px.
        float stroke = getResources().getDisplayMetrics().density * 4f;
        fillPaint.setColor(fillColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(fillColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
        setClickable(true);
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped, so 1.3 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Nothing is drawn before layout gives the view a size.
        if (size <= 0f) return;
        // The stroke is centred on the path, so subtracting a full stroke width leaves a
        // half-stroke margin. For a 100 px view with an 8 px stroke, r is 42.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - ringPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, r, ringPaint);
        canvas.drawCircle(cx, cy, r * 0.8f, fillPaint);
        if (progress > 0f) {
            // The arc starts at the top (-90°) and sweeps clockwise, so progress 0.5 draws 180°.
            canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90f, 360f * progress, false, progressPaint);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled shutter is drawn faded.
        setAlpha(enabled ? 1f : 0.4f);
    }
}
