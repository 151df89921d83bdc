/*
 * Builds a section that is appended to the given LinearLayout, but only when NfcDebugLog is
 * enabled. The section has a faint bold caption, a fixed-height scrolling monospace view holding
 * NfcDebugLog.render(), and a row with copy and clear buttons. The text and scroll views are
 * returned wrapped in an NfcDebugPanel.
 */
package com.lanredor.kyc.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.lanredor.kyc.BlinkTheme

/**
 * Adds a panel showing the [NfcDebugLog] contents.
 * Returns null (and adds nothing) when the debug log is disabled.
 */
internal fun Context.addNfcDebugPanel(
    layout: LinearLayout,
    theme: BlinkTheme,
    onCopied: () -> Unit = {},
): NfcDebugPanel? {
    // The enabled check comes before any addView call, so when the log is disabled the layout is
    // left untouched.
    if (!NfcDebugLog.enabled) return null

    layout.addView(
        hintLabel("NFC DEBUG LOG · debug builds only", theme.text).apply {
            alpha = 0.55f
            textSize = 11f
            setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        },
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply { topMargin = dp(22f) },
    )

    val logView = TextView(this).apply {
        setTextColor(theme.text)
        textSize = 10f
        typeface = Typeface.MONOSPACE
        setTextIsSelectable(true)
        setPadding(dp(10f), dp(10f), dp(10f), dp(10f))
        // The log text is read once, when the panel is built. This function sets no later updates
        // on the view.
        text = NfcDebugLog.render()
    }
    val scroll = ScrollView(this).apply {
        addView(logView)
        isFillViewport = true
        // This is an ARGB colour: black at alpha 0x33, roughly 20% opacity, which lightly darkens
        // the area behind the log.
        setBackgroundColor(0x33000000)
    }
    layout.addView(
        scroll,
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            dp(220f),
        ).apply { topMargin = dp(8f) },
    )

    layout.addView(
        buttonRow(
            ghostButton("Copy log", theme.text).apply {
                setOnClickListener {
                    // Inside the apply block and the listener, plain `this` is the button, so the
                    // qualified receiver is needed to reach the Context.
                    val clipboard = this@addNfcDebugPanel.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // This renders the log again at click time instead of copying logView's text,
                    // so entries added after the panel was built are included.
                    clipboard.setPrimaryClip(ClipData.newPlainText("nfc-log", NfcDebugLog.render()))
                    Toast.makeText(this@addNfcDebugPanel, "Log copied", Toast.LENGTH_SHORT).show()
                    // The callback runs after the toast is shown. Its default does nothing.
                    onCopied()
                }
            },
            ghostButton("Clear log", theme.text).apply {
                setOnClickListener {
                    NfcDebugLog.clear()
                }
            },
        ),
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply { topMargin = dp(6f) },
    )
    return NfcDebugPanel(logView, scroll)
}
