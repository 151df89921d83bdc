/*
 * Draws a fixed stroked outline picture, centred horizontally and scaled by screen density. It is
 * a tall rounded box with a short line near its top, a wider box with a vertical divider, a circle
 * and an arc, and two arcs at the upper right. All shapes use the one shared Paint, and its colour
 * is switched between primary and secondary before each group.
 */
package com.lanredor.kyc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class PassportNfcGuideView extends View {
   public static final int $stable = 8;
   public final int primaryColor;
   public final Paint paint;
   public final int secondaryColor;

   public PassportNfcGuideView(Context context, int primaryColor, int secondaryColor) {
      super(context);
      this.primaryColor = primaryColor;
      this.secondaryColor = secondaryColor;
      Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
      stroke.setStyle(Paint.Style.STROKE);
      // Stroke is 3 dp, so 6 px at density 2.
      stroke.setStrokeWidth(this.getResources().getDisplayMetrics().density * 3.0F);
      stroke.setStrokeCap(Paint.Cap.ROUND);
      stroke.setStrokeJoin(Paint.Join.ROUND);
      this.paint = stroke;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      float density = this.getResources().getDisplayMetrics().density;
      float centerX = (float)this.getWidth() / 2.0F;
      // Tall box 110 dp wide spanning 12 to 190 dp down; it overlaps the wide box from 90 to 190
      // dp.
      RectF rect = new RectF(centerX - 55.0F * density, 12.0F * density, centerX + 55.0F * density, 190.0F * density);
      paint.setColor(this.primaryColor);
      canvas.drawRoundRect(rect, 18.0F * density, 18.0F * density, paint);
      canvas.drawLine(centerX - 16.0F * density, 25.0F * density, centerX + 16.0F * density, 25.0F * density, paint);
      // The wide box, 210 dp wide from 90 to 220 dp, is drawn after the tall one, so its lines lie
      // on top where they cross.
      rect = new RectF(centerX - 105.0F * density, 90.0F * density, centerX + 105.0F * density, 220.0F * density);
      paint.setColor(this.secondaryColor);
      canvas.drawRoundRect(rect, 12.0F * density, 12.0F * density, paint);
      canvas.drawLine(centerX, 100.0F * density, centerX, 210.0F * density, paint);
      canvas.drawCircle(centerX + 48.0F * density, 139.0F * density, 22.0F * density, paint);
      // Angles run clockwise from three o'clock, so 200 to 340 degrees is an open arc over the top
      // of its oval.
      canvas.drawArc(new RectF(centerX + 24.0F * density, 162.0F * density, centerX + 72.0F * density, 198.0F * density), 200.0F, 140.0F, false, paint);
      paint.setColor(this.primaryColor);
      // Both arcs run from 300 to 60 degrees through 0, open on the right side, with radii 22 and
      // 14 dp.
      canvas.drawArc(new RectF(centerX + 42.0F * density, 43.0F * density, centerX + 86.0F * density, 87.0F * density), 300.0F, 120.0F, false, paint);
      canvas.drawArc(new RectF(centerX + 48.0F * density, 49.0F * density, centerX + 76.0F * density, 77.0F * density), 300.0F, 120.0F, false, paint);
   }
}
