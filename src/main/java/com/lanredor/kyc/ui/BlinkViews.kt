@file:JvmName("BlinkViewsKt")

package com.lanredor.kyc.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.lanredor.kyc.BlinkInstructionPosition

fun Context.styledButton(text: String, bg: Int, fg: Int, radiusDp: Float): Button {
    val button = Button(this)
    button.text = text
    // With all-caps off, the label shows as written instead of upper-cased by the button style.
    button.isAllCaps = false
    button.setTextColor(fg)
    // The size is in sp, so it follows the user's font scale.
    button.textSize = 15.0F
    val shape = GradientDrawable()
    // A negative radius is treated as zero.
    shape.cornerRadius = dp(if (radiusDp < 0.0F) 0.0F else radiusDp).toFloat()
    shape.setColor(bg)
    button.background = shape
    button.setPadding(dp(16.0F), dp(12.0F), dp(16.0F), dp(12.0F))
    return button
}

fun Context.ghostButton(text: String, fg: Int): Button = styledButton(text, 587202559, fg, 12.0F)

fun Context.accentButton(text: String, bg: Int, fg: Int, radiusDp: Float): Button = styledButton(text, bg, fg, radiusDp)

fun Context.buttonRow(vararg buttons: Button): LinearLayout {
    val row = LinearLayout(this)
    row.orientation = LinearLayout.HORIZONTAL
    val gap = dp(10.0F)
    buttons.forEachIndexed { index, button ->
        // Zero width with weight 1 shares the row equally between buttons.
        val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F)
        // Only buttons after the first get a leading gap.
        if (index > 0) lp.marginStart = gap
        row.addView(button, lp)
    }
    return row
}

/**
 * Example: a white background with a pure red accent keeps red at 255. Green and blue become 255 ×
 * 0.93 = 237.15, truncated to 237.
 */
fun Context.surfaceCard(bg: Int, accent: Int): LinearLayout {
    val card = LinearLayout(this)
    card.orientation = LinearLayout.VERTICAL
    val padding = dp(18.0F)
    card.setPadding(padding, padding, padding, padding)
    // Blend 7% of the accent into the background, channel by channel
    val mixed = Color.argb(
        (Color.alpha(bg) * 0.93F + Color.alpha(accent) * 0.07F).toInt(),
        (Color.red(bg) * 0.93F + Color.red(accent) * 0.07F).toInt(),
        (Color.green(bg) * 0.93F + Color.green(accent) * 0.07F).toInt(),
        (Color.blue(bg) * 0.93F + Color.blue(accent) * 0.07F).toInt())
    val shape = GradientDrawable()
    shape.cornerRadius = dp(16.0F).toFloat()
    shape.setColor(mixed)
    card.background = shape
    return card
}

fun Context.hintLabel(text: String, fg: Int): TextView {
    val label = TextView(this)
    label.text = text
    label.setTextColor(fg)
    // At 75% opacity hints read weaker than titles drawn in the same colour.
    label.alpha = 0.75F
    label.textSize = 14.0F
    label.gravity = Gravity.CENTER
    return label
}

fun Context.titleLabel(text: String, fg: Int): TextView {
    val label = TextView(this)
    label.text = text
    label.setTextColor(fg)
    label.textSize = 18.0F
    label.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
    label.gravity = Gravity.CENTER
    return label
}

/**
 * At density 2.75, dp(18) is 49.5 px and gives 49.
 */
fun Context.dp(value: Float): Int {
    // The pixel value is truncated, so 1.5 px becomes 1.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}

fun Context.instructionLayoutParams(position: BlinkInstructionPosition): FrameLayout.LayoutParams {
    // The gravity list has no else, so a new position needs its own gravity here before this
    // compiles.
    val gravity = when (position) {
        BlinkInstructionPosition.TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
        BlinkInstructionPosition.MIDDLE -> Gravity.CENTER
        BlinkInstructionPosition.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    }

    // Full width, wrapped height, with 24 dp side margins.
    val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity)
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
