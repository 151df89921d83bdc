package com.lanredor.kyc.example

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.ComponentActivity
import com.lanredor.kyc.BlinkError
import com.lanredor.kyc.BlinkKyc
import com.lanredor.kyc.BlinkPassportKey
import com.lanredor.kyc.BlinkPassportReader
import com.lanredor.kyc.BlinkStrings
import com.lanredor.kyc.CaptureHooks
import com.lanredor.kyc.DocumentType
import com.lanredor.kyc.flutter.BlinkKycPlugin
import com.lanredor.kyc.PresentSessionTest
import com.lanredor.kyc.server.KycServer
import com.lanredor.kyc.ui.DocumentCaptureActivityTest
import com.lanredor.kyc.ui.PassportMrzParser
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.chip.PassportChipStandIn

/**
 * The example host: it does the host's part for each job and prints what came back. Run it with
 * `mvn -B -q test -Pexample -Dtest=ExampleHost` and properties naming its inputs.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    /**
     * A blank property counts as unset, so `-Dname=` falls back to the default just like leaving
     * it out.
     */
    private fun property(name: String, default: String) = System.getProperty(name)?.ifBlank { null } ?: default

    /** The MRZ of the stand-in chip (`-Dmrz=...`, TD3, lines split by \n). */
    private fun mrz() = property("mrz", "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F1204159ZE184226B<<<<<10")
        .let { PassportMrzParser.parse(it.replace("\\n", "\n")) ?: error("not a valid MRZ: $it") }

    /** Job 4: a whole session with integrator capture against the stand-in KYC server. */
    @Test
    fun session() = runBlocking {
        // Both pictures are read before the server starts, so a missing file throws before any
        // session is created.
        val document = File(property("document", "example/document.jpg")).readBytes()
        val selfie = File(property("selfie", "example/selfie.jpg")).readBytes()
        // `use` closes the server however the block ends, including when run() throws.
        KycServer().use { server ->
            val token = server.createSession(purpose = property("purpose", "FULL_CAPTURE"))
            val hooks = object : CaptureHooks {
                override suspend fun document() = document

                // Every action gets the same selfie, so the frame list is always exactly as long
                // as the action list.
                override suspend fun liveness(actions: List<String>) = actions.map { selfie }
            }
            val kyc = BlinkKyc(server.baseUrl, token)
                .document(DocumentType.valueOf(property("documentType", "PASSPORT")), country = property("country", "GBR"))
                .face()
                .capture(hooks)
                .onProgress { println("progress: ${it.step} ${it.detail.orEmpty()}") }
            // run() suspends until the session ends, and runBlocking holds the test thread until
            // then.
            val result = kyc.run()
            println("status: ${kyc.status()}")
            println("result: ${result.result} (${result.detail})")
        }
    }

    /** Job 6: a hosted session link (`-Dlink=...`). */
    @Test
    fun hostedLink() {
        // Without `-Dlink` the test returns at once and prints nothing. Unlike property(), a blank
        // value is passed on as it is.
        val link = System.getProperty("link") ?: return
        val kyc = BlinkKyc.fromHostedLink(link)
        println("hosted link: baseUrl=${kyc.options.baseUrl} token=${kyc.options.sessionToken} locale=${kyc.locale}")
    }

    /**
     * Job 5: `present(activity)` runs the session on the kit's own screens. In the picker the user keeps
     * the country the server proposes and takes its second document type (`-DcardType`, by position);
     * the document screens see the card picture (`-Dcard`), the liveness screen the selfie; on each
     * screen the user presses Continue, Use and Start as they come, and Change selection when the card doesn't
     * fit the choice (the session then ends with the kit's DOCUMENT_SELECTION_MISMATCH).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun present() {
        KycServer().use { server ->
            val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            // The session's default country is what the picker proposes, and the user keeps it.
            val kyc = BlinkKyc(server.baseUrl, server.createSession(defaultCountry = property("defaultCountry", "ARE"))).present(host)
                .onProgress { println("progress: ${it.step} ${it.detail.orEmpty()}") }
            val card = File(property("card", "example/card.jpg"))
            try {
                // The lambda plays the user's choice in the picker. Only the type is changed, by
                // its position from `-DcardType` (default 2).
                val result = PresentSessionTest.runPresented(host, kyc, card, File(property("selfie", "example/selfie.jpg"))) { country, type ->
                    type.setSelection(property("cardType", "2").toInt())
                    println("picker: ${country.selectedItem} / ${type.selectedItem}")
                }
                println("result: ${result.result} (${result.detail})")
            } catch (e: BlinkError) {
                // A BlinkError from the presented run is printed rather than failing the test.
                println("error: ${e.code}: ${e.message}")
            }
        }
    }

    /** Job 8: reads the stand-in passport chip holding an MRZ (`-Dmrz=...`, TD3, lines split by \n) through BlinkPassportReader. */
    @Test
    fun passportChip() = runBlocking {
        val mrz = mrz()
        // The chip gets the MRZ lines joined without the break. The key comes from the same MRZ,
        // so number, birth and expiry dates always match the chip.
        val chip = BlinkPassportReader.read(PassportChipStandIn(mrz.lines.replace("\n", "")).tag, BlinkPassportKey(mrz.documentNumber, mrz.dateOfBirth, mrz.dateOfExpiry)) {
            // Called once per read stage, before the chip result returns.
            println("stage: $it")
        }
        println("chip: ${chip.documentCode} ${chip.issuingState} ${chip.documentNumber} ${chip.primaryIdentifier}, ${chip.secondaryIdentifier}")
        println("chip: nationality=${chip.nationality} gender=${chip.gender} born=${chip.dateOfBirth} expires=${chip.dateOfExpiry} lds=${chip.ldsVersion}")
        println("chip: access=${chip.accessControl} groups=${chip.dataGroupsRead} hashesValid=${chip.dataGroupHashesValid} signatureValid=${chip.documentSignatureValid}")
        println("chip: portrait ${chip.faceImageMimeType} ${chip.faceImageWidth}x${chip.faceImageHeight}, JPEG ${chip.portraitJpeg?.size} bytes")
    }

    /**
     * Job 10: the host plays the Flutter engine's part. It attaches `BlinkKycPlugin` to an activity through
     * the stand-in bindings, makes Dart's calls on `com.lanredor.kyc/flutter`, runs the screens they open on
     * the camera stand-in (pressing Continue, Start, Use and Change selection as they show) and holds the chip stand-in
     * (`-Dmrz`) to the reader; the document screen sees the `-Dcard` picture of a `-DcardCountry` card
     * (default: a drawn UTO card); it prints each reply and what the plug-in sends to Dart.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun flutter() {
        val app = RuntimeEnvironment.getApplication()
        // Camera permission and the NFC feature are set so the plug-in and its screens find a
        // device that has both.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val looper = shadowOf(Looper.getMainLooper())
        // Set only through setMessageHandler below; call() uses it as Dart would, and fails on
        // `!!` if the plug-in never registered.
        var dart: MethodChannel.MethodCallHandler? = null
        val messenger = object : BinaryMessenger {
            // Messages to Dart are only printed; their callback is never answered.
            override fun send(channel: String, message: MethodCall, callback: MethodChannel.Result?) =
                println("to Dart: ${message.method}(${message.arguments})")

            override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
                dart = handler
            }
        }
        // The simulated user presses buttons by their label. A screen given texts other than the
        // English defaults would not be driven.
        val go = BlinkStrings().run { setOf(continueButton, startButton, use, changeSelection) }
        val plugin = BlinkKycPlugin()
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(messenger))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val binding = ActivityPluginBinding(host)
        plugin.onAttachedToActivity(binding)
        // Byte arrays print as their size, recursively inside maps and lists, so image replies
        // stay one line.
        fun show(value: Any?): Any? = when (value) {
            is ByteArray -> "<${value.size} bytes>"
            is Map<*, *> -> value.mapValues { show(it.value) }
            is List<*> -> value.map(::show)
            else -> value
        }
        // Makes one call, lets `user` act, then pumps the main looper until a reply arrives or 60
        // s pass. A screen started for result is built, pressed through, and its result handed
        // back.
        fun call(method: String, arguments: Any?, user: () -> Unit = {}) {
            var reply: String? = null
            dart!!.onMethodCall(MethodCall(method, arguments), object : MethodChannel.Result {
                override fun success(result: Any?) { reply = "success ${show(result)}" }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode: $errorMessage" }
                override fun notImplemented() { reply = "not implemented" }
            })
            // `user` runs after the call is in place, so a handler already waiting (for a tag,
            // say) sees its action.
            user()
            // One 60-second deadline covers both the reply wait and any screen driven meanwhile.
            val deadline = System.currentTimeMillis() + 60_000
            while (reply == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                looper.idle()
                // Only activities started for result are driven; with none pending the loop just
                // waits.
                val started = shadowOf(host).nextStartedActivityForResult ?: continue
                // The screen is built from the started intent itself, so it sees the same extras
                // the plug-in set.
                val screen = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
                while (!screen.isFinishing && System.currentTimeMillis() < deadline) {
                    // Depth-first search for the first shown button whose text is one of `go`.
                    fun find(view: View): Button? = (view as? Button)?.takeIf { it.isShown && it.text in go }
                        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
                    val button = find(screen.window.decorView)
                    button?.performClick()
                    Thread.sleep(50)
                    // After a press the clock runs 10 s so posted delays and animations finish.
                    // With nothing to press it moves 10 ms for the next frame.
                    looper.idleFor(if (button != null) Duration.ofSeconds(10) else Duration.ofMillis(10))
                }
                // The screen's result goes back under the original request code, as the platform
                // would deliver it.
                binding.onActivityResult(started.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
            }
            // A null reply here means the deadline passed with no answer.
            println("$method: $reply")
        }
        // NFC is switched on before nfcStatus, so the status call sees an enabled adapter.
        shadowOf(NfcAdapter.getDefaultAdapter(host)).setEnabled(true)
        call("nfcStatus", null)
        val card = System.getProperty("card")?.let(::File)
        // The camera reads its picture from `kyc.camera.picture`. Without `-Dcard` the drawn card
        // is used, and its country is then always UTO, whatever `-DcardCountry` says.
        System.setProperty("kyc.camera.picture", (card ?: DocumentCaptureActivityTest.cardPicture()).path)
        val country = if (card != null) property("cardCountry", "ARE") else "UTO"
        call("captureDocument", mapOf("mrzExpected" to true, "documentType" to "NATIONAL_ID", "side" to "BACK", "country" to country))
        // Switched to the selfie before the liveness call, so that screen sees the face instead of
        // the card.
        System.setProperty("kyc.camera.picture", property("selfie", "example/selfie.jpg"))
        call("captureLiveness", mapOf("actions" to listOf("TURN_HEAD_LEFT", "SMILE")))
        val mrz = mrz()
        val chip = PassportChipStandIn(mrz.lines.replace("\n", ""))
        val key = mapOf("documentNumber" to mrz.documentNumber, "dateOfBirth" to mrz.dateOfBirth, "dateOfExpiry" to mrz.dateOfExpiry)
        // The tag is dispatched from `user`, after readPassportChip is already listening.
        call("readPassportChip", key) { shadowOf(NfcAdapter.getDefaultAdapter(host)).dispatchTagDiscovered(chip.tag) }
    }
}
