package com.lanredor.kyc.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.kyc.BlinkInstructionPosition;

import unnamed.ResultDispatcher;

public final class BlinkViewsKt {
    public static final Button styledButton(Context context, String text, int bg, int fg, float radiusDp) {
        Button b = new Button(context);
        b.setText(text);
        b.setAllCaps(false);
        b.setTextColor(fg);
        b.setTextSize(15.0F);
        GradientDrawable d = new GradientDrawable();
        // A negative radius is treated as zero.
        d.setCornerRadius((float) dp(context, radiusDp < 0.0F ? 0.0F : radiusDp));
        d.setColor(bg);
        b.setBackground(d);
        b.setPadding(dp(context, 16.0F), dp(context, 12.0F), dp(context, 16.0F), dp(context, 12.0F));
        return b;
    }

    public static final Button ghostButton(Context context, String text, int fg) {
        return styledButton(context, text, 587202559, fg, 12.0F);
    }

    public static final Button accentButton(Context context, String text, int bg, int fg, float radiusDp) {
        return styledButton(context, text, bg, fg, radiusDp);
    }

    public static final LinearLayout buttonRow(Context context, Button... buttons) {
        LinearLayout row = new LinearLayout(context);
        // 0 is horizontal orientation.
        row.setOrientation(0);
        int gap = dp(context, 10.0F);
        int joffset = 0;
        for (Button b : buttons) {
            int j = joffset;
            joffset++;
            // Zero width with weight 1 shares the row equally between buttons.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2, 1.0F);
            // Only buttons after the first get a leading gap.
            if (j > 0) lp.setMarginStart(gap);
            row.addView(b, lp);
        }
        return row;
    }

    public static final LinearLayout surfaceCard(Context context, int bg, int accent) {
        LinearLayout card = new LinearLayout(context);
        // 1 is vertical orientation.
        card.setOrientation(1);
        int p = dp(context, 18.0F);
        card.setPadding(p, p, p, p);
        // Blend 7% of the accent into the background, channel by channel
        int mixed = Color.argb(
                (int) (Color.alpha(bg) * 0.93F + Color.alpha(accent) * 0.07F),
                (int) (Color.red(bg) * 0.93F + Color.red(accent) * 0.07F),
                (int) (Color.green(bg) * 0.93F + Color.green(accent) * 0.07F),
                (int) (Color.blue(bg) * 0.93F + Color.blue(accent) * 0.07F));
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius((float) dp(context, 16.0F));
        d.setColor(mixed);
        card.setBackground(d);
        return card;
    }

    public static final TextView hintLabel(Context context, String text, int fg) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(fg);
        t.setAlpha(0.75F);
        t.setTextSize(14.0F);
        // 17 is center gravity.
        t.setGravity(17);
        return t;
    }

    public static final TextView titleLabel(Context context, String text, int fg) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(fg);
        t.setTextSize(18.0F);
        t.setTypeface(Typeface.DEFAULT, 1);
        t.setGravity(17);
        return t;
    }

    public static final int dp(Context context, float value) {
        // Unit 1 is dp; the pixel value is truncated, so 1.5 px becomes 1.
        return (int) TypedValue.applyDimension(1, value, context.getResources().getDisplayMetrics());
    }

    public static final FrameLayout.LayoutParams instructionLayoutParams(Context context, BlinkInstructionPosition position) {
        int gravity;
        switch (position) {
            // 49 is top with horizontal centering; 81 is bottom with horizontal centering.
            case TOP -> gravity = 49;
            case MIDDLE -> gravity = 17;
            case BOTTOM -> gravity = 81;
            default -> {
                ResultDispatcher.throwInternalError();
                return null;
            }
        }

        // Full width, wrapped height, with 24 dp side margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2, gravity);
        lp.setMarginStart(dp(context, 24.0F));
        lp.setMarginEnd(dp(context, 24.0F));
        switch (position) {
            // Top and bottom placements get extra margin; middle keeps none.
            case TOP -> lp.topMargin = dp(context, 88.0F);
            case BOTTOM -> lp.bottomMargin = dp(context, 152.0F);
            default -> {}
        }
        return lp;
    }
}
