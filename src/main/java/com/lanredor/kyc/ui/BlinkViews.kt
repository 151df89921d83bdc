@file:JvmName("BlinkViewsKt")

package com.lanredor.kyc.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.lanredor.kyc.BlinkInstructionPosition

fun Context.styledButton(text: String, bg: Int, fg: Int, radiusDp: Float): Button {
    val b = Button(this)
    b.text = text
    b.isAllCaps = false
    b.setTextColor(fg)
    b.textSize = 15.0F
    val d = GradientDrawable()
    // A negative radius is treated as zero.
    d.cornerRadius = dp(if (radiusDp < 0.0F) 0.0F else radiusDp).toFloat()
    d.setColor(bg)
    b.background = d
    b.setPadding(dp(16.0F), dp(12.0F), dp(16.0F), dp(12.0F))
    return b
}

fun Context.ghostButton(text: String, fg: Int): Button = styledButton(text, 587202559, fg, 12.0F)

fun Context.accentButton(text: String, bg: Int, fg: Int, radiusDp: Float): Button = styledButton(text, bg, fg, radiusDp)

fun Context.buttonRow(vararg buttons: Button): LinearLayout {
    val row = LinearLayout(this)
    // 0 is horizontal orientation.
    row.orientation = 0
    val gap = dp(10.0F)
    buttons.forEachIndexed { j, b ->
        // Zero width with weight 1 shares the row equally between buttons.
        val lp = LinearLayout.LayoutParams(0, -2, 1.0F)
        // Only buttons after the first get a leading gap.
        if (j > 0) lp.marginStart = gap
        row.addView(b, lp)
    }
    return row
}

fun Context.surfaceCard(bg: Int, accent: Int): LinearLayout {
    val card = LinearLayout(this)
    // 1 is vertical orientation.
    card.orientation = 1
    val p = dp(18.0F)
    card.setPadding(p, p, p, p)
    // Blend 7% of the accent into the background, channel by channel
    val mixed = Color.argb(
        (Color.alpha(bg) * 0.93F + Color.alpha(accent) * 0.07F).toInt(),
        (Color.red(bg) * 0.93F + Color.red(accent) * 0.07F).toInt(),
        (Color.green(bg) * 0.93F + Color.green(accent) * 0.07F).toInt(),
        (Color.blue(bg) * 0.93F + Color.blue(accent) * 0.07F).toInt())
    val d = GradientDrawable()
    d.cornerRadius = dp(16.0F).toFloat()
    d.setColor(mixed)
    card.background = d
    return card
}

fun Context.hintLabel(text: String, fg: Int): TextView {
    val t = TextView(this)
    t.text = text
    t.setTextColor(fg)
    t.alpha = 0.75F
    t.textSize = 14.0F
    // 17 is center gravity.
    t.gravity = 17
    return t
}

fun Context.titleLabel(text: String, fg: Int): TextView {
    val t = TextView(this)
    t.text = text
    t.setTextColor(fg)
    t.textSize = 18.0F
    t.setTypeface(Typeface.DEFAULT, 1)
    t.gravity = 17
    return t
}

fun Context.dp(value: Float): Int {
    // Unit 1 is dp; the pixel value is truncated, so 1.5 px becomes 1.
    return TypedValue.applyDimension(1, value, resources.displayMetrics).toInt()
}

fun Context.instructionLayoutParams(position: BlinkInstructionPosition): FrameLayout.LayoutParams {
    val gravity = when (position) {
        // 49 is top with horizontal centering; 81 is bottom with horizontal centering.
        BlinkInstructionPosition.TOP -> 49
        BlinkInstructionPosition.MIDDLE -> 17
        BlinkInstructionPosition.BOTTOM -> 81
    }

    // Full width, wrapped height, with 24 dp side margins.
    val lp = FrameLayout.LayoutParams(-1, -2, gravity)
    lp.marginStart = dp(24.0F)
    lp.marginEnd = dp(24.0F)
    when (position) {
        // Top and bottom placements get extra margin; middle keeps none.
        BlinkInstructionPosition.TOP -> lp.topMargin = dp(88.0F)
        BlinkInstructionPosition.BOTTOM -> lp.bottomMargin = dp(152.0F)
        else -> {}
    }
    return lp
}
