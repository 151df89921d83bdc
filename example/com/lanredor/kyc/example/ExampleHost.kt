package com.lanredor.kyc.example

import androidx.activity.ComponentActivity
import com.lanredor.kyc.BlinkKyc
import com.lanredor.kyc.CaptureHooks
import com.lanredor.kyc.DocumentType
import com.lanredor.kyc.PresentSessionTest
import com.lanredor.kyc.server.KycServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The example host: it does the host's part for each job and prints what came back. Run it with
 * `mvn -B -q test -Pexample -Dtest=ExampleHost` and properties naming its inputs.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    private fun property(name: String, default: String) = System.getProperty(name)?.ifBlank { null } ?: default

    /** Job 4: a whole session with integrator capture against the stand-in KYC server. */
    @Test
    fun session() = runBlocking {
        val document = File(property("document", "example/document.jpg")).readBytes()
        val selfie = File(property("selfie", "example/selfie.jpg")).readBytes()
        KycServer().use { server ->
            val token = server.createSession(purpose = property("purpose", "FULL_CAPTURE"))
            val hooks = object : CaptureHooks {
                override suspend fun document() = document

                override suspend fun liveness(actions: List<String>) = actions.map { selfie }
            }
            val kyc = BlinkKyc(server.baseUrl, token)
                .document(DocumentType.valueOf(property("documentType", "PASSPORT")), country = property("country", "GBR"))
                .face()
                .capture(hooks)
                .onProgress { println("progress: ${it.step} ${it.detail.orEmpty()}") }
            val result = kyc.run()
            println("status: ${kyc.status()}")
            println("result: ${result.result} (${result.detail})")
        }
    }

    /** Job 6: a hosted session link (`-Dlink=...`). */
    @Test
    fun hostedLink() {
        val link = System.getProperty("link") ?: return
        val kyc = BlinkKyc.fromHostedLink(link)
        println("hosted link: baseUrl=${kyc.options.baseUrl} token=${kyc.options.sessionToken} locale=${kyc.locale}")
    }

    /**
     * Job 5: `present(activity)` runs the session on the kit's own screens. In the picker the user keeps
     * the country the server proposes and takes its second document type (`-DcardType`, by position);
     * the document screens see the card picture (`-Dcard`), the liveness screen the selfie; on each
     * screen the user presses Continue, Use and Start as they come.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun present() {
        KycServer().use { server ->
            val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            val kyc = BlinkKyc(server.baseUrl, server.createSession(defaultCountry = property("defaultCountry", "ARE"))).present(host)
                .onProgress { println("progress: ${it.step} ${it.detail.orEmpty()}") }
            val card = File(property("card", "example/card.jpg"))
            val result = PresentSessionTest.runPresented(host, kyc, card, File(property("selfie", "example/selfie.jpg"))) { country, type ->
                type.setSelection(property("cardType", "2").toInt())
                println("picker: ${country.selectedItem} / ${type.selectedItem}")
            }
            println("result: ${result.result} (${result.detail})")
        }
    }
}
