package com.lanredor.kyc.ui

import android.content.pm.ApplicationInfo
import android.widget.Button
import android.widget.LinearLayout
import com.lanredor.kyc.BlinkPassportKey
import com.lanredor.kyc.BlinkPassportReadSession
import com.lanredor.kyc.BlinkTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.chip.PassportChipStandIn

@RunWith(RobolectricTestRunner::class)
class NfcDebugPanelTest {
    @Test
    fun panelShowsTheReadAndClearEmptiesIt() {
        val context = RuntimeEnvironment.getApplication()
        context.applicationInfo.flags = context.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        NfcDebugLog.attachTo(context)
        val chip = PassportChipStandIn("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<L898902C36UTO7408122F1204159ZE184226B<<<<<10")
        // runBlocking waits for the read, so the log is full before the panel is built.
        runBlocking { BlinkPassportReadSession().read(chip.tag, BlinkPassportKey("L898902C3", "740812", "120415")) }
        val layout = LinearLayout(context)
        val panel = context.addNfcDebugPanel(layout, BlinkTheme())!!
        assertTrue(panel.text.text.contains("auth: BAC established"))
        assertTrue(panel.text.text.contains("verify: data group hashes valid"))
        var refreshed = 0
        NfcDebugLog.observe { refreshed++; panel.refresh() }
        // The button row is the last child the panel added.
        val row = layout.getChildAt(layout.childCount - 1) as LinearLayout
        (0 until row.childCount).map { row.getChildAt(it) as Button }.first { it.text == "Clear log" }.performClick()
        // Clear notifies the observer exactly once.
        assertEquals(1, refreshed)
        assertEquals("", panel.text.text.toString())
        // The observer and the enabled flag are reset so later tests in this JVM start clean.
        NfcDebugLog.observe(null)
        NfcDebugLog.enabled = false
    }
}
