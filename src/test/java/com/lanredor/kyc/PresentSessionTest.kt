package com.lanredor.kyc

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.lanredor.kyc.server.KycServer
import com.lanredor.kyc.ui.DocumentCaptureActivityTest
import java.io.File
import java.time.Duration
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/** Job 5: a whole session with the kit's own screens, from present(activity) to the server's verdict. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PresentSessionTest {
    @Test
    fun pickerDocumentAndLivenessScreensEndVerified() {
        KycServer().use { server ->
            val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            val token = server.createSession(defaultCountry = "ARE")
            val kyc = BlinkKyc(server.baseUrl, token).present(host)
            // The country is captured inside pick, while the picker is still showing.
            var preselected: Any? = null
            val card = DocumentCaptureActivityTest.cardPicture(mrz = ARE_MRZ)
            val result = runPresented(host, kyc, card, File("example/selfie.jpg")) { country, type ->
                preselected = country.selectedItem
                type.setSelection(2)
            }
            // The server's default country is preselected although another is listed first.
            assertEquals("AE United Arab Emirates", preselected)
            assertEquals(Verdict.VERIFIED, result.result)
            // The MRZ the document screen read goes up with the document.
            val sent = server.session(token).documents.mapNotNull { it["clientMrz"]?.first()?.toString(Charsets.UTF_8) }
            assertEquals(ARE_MRZ.joinToString("\n"), sent.firstOrNull())
        }
    }

    companion object {
        val ARE_MRZ = listOf(
            "I<ARED231458907<<<<<<<<<<<<<<<",
            "7408122F1204159ARE<<<<<<<<<<<6",
            "ERIKSSON<<ANNA<MARIA<<<<<<<<<<",
        )

        /**
         * Runs [kyc] on [host] doing the user's part: [pick] sets the picker's country and type
         * spinners before Continue; the document screens see [document], the liveness screen [selfie],
         * and on each the user presses Continue, Use, Start and Change selection as they come.
         */
        @OptIn(ExperimentalCoroutinesApi::class)
        fun runPresented(host: ComponentActivity, kyc: BlinkKyc, document: File, selfie: File, pick: (Spinner, Spinner) -> Unit): SessionResult {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
            val looper = shadowOf(Looper.getMainLooper())
            val strings = BlinkStrings()
            val run = host.lifecycleScope.async { kyc.run() }
            var picker: AlertDialog? = null
            var screen: Activity? = null
            var started: Intent? = null
            // A five-minute wall-clock cap stops a stuck flow. getCompleted below then throws.
            val deadline = System.currentTimeMillis() + 300_000
            while (!run.isCompleted && System.currentTimeMillis() < deadline) {
                // The real sleep lets work off the main thread progress. idleFor then runs what
                // that work posted to the main looper.
                Thread.sleep(50)
                looper.idleFor(Duration.ofMillis(10))
                val dialog = ShadowAlertDialog.getLatestAlertDialog()
                val current = screen
                // The picker is handled only once. Later passes go on to screens.
                if (picker == null && dialog?.isShowing == true) {
                    picker = dialog
                    val spinners = views(dialog.window!!.decorView).filterIsInstance<Spinner>()
                    pick(spinners[0], spinners[1])
                    looper.idle()
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                } else if (current == null) {
                    // With no screen open and none started yet, the loop waits for the next pass.
                    val next = shadowOf(host).nextStartedActivityForResult ?: continue
                    @Suppress("UNCHECKED_CAST")
                    val type = Class.forName(next.intent.component!!.className) as Class<Activity>
                    // The camera picture is chosen per screen: the selfie for liveness, the
                    // document file for anything else.
                    System.setProperty("kyc.camera.picture", (if (type.simpleName == "LivenessActivity") selfie else document).path)
                    started = next.intent
                    screen = Robolectric.buildActivity(type, next.intent).setup().get()
                } else if (current.isFinishing) {
                    // A finishing screen's result is handed back to host, as the system would do,
                    // before the next screen is looked for.
                    shadowOf(host).receiveResult(started, shadowOf(current).resultCode, shadowOf(current).resultIntent)
                    screen = null
                } else {
                    views(current.window.decorView)
                        .firstOrNull { it.isShown && (it as? android.widget.Button)?.text in listOf(strings.continueButton, strings.use, strings.startButton, strings.changeSelection) }
                        ?.performClick()
                }
            }
            // Throws if the deadline passed while the run was still going.
            return run.getCompleted()
        }

        /**
         * Walks the tree depth-first, parent before children.
         */
        private fun views(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    }
}
