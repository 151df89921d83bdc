package com.lanredor.kyc

import com.lanredor.kyc.server.KycServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 4 and 6: a session with integrator capture against the stand-in KYC server, and hosted links. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val server = KycServer()

    @After
    fun stop() = server.close()

    /** A JPEG with stripes (something to see) or of one grey. */
    private fun jpeg(width: Int, height: Int, striped: Boolean = true): ByteArray {
        val picture = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        // The stripes are 20 pixels wide and alternate dark and light. The plain picture is all
        // light grey, which the server refuses as blank.
        for (y in 0 until height) for (x in 0 until width) picture.setRGB(x, y, if (striped && x / 20 % 2 == 0) 0x202020 else 0xE0E0E0)
        return ByteArrayOutputStream().also { ImageIO.write(picture, "jpg", it) }.toByteArray()
    }

    private fun hooks(document: ByteArray, onDocument: () -> Unit = {}) = object : CaptureHooks {
        override suspend fun document(): ByteArray = document.also { onDocument() }

        // One frame is returned per requested action.
        override suspend fun liveness(actions: List<String>) = actions.map { jpeg(240, 320) }
    }

    @Test
    fun sessionWithHooksEndsVerified() = runBlocking {
        val token = server.createSession()
        val progress = ArrayList<String>()
        val kyc = BlinkKyc(server.baseUrl, token).document(DocumentType.PASSPORT, country = "gbr").face()
            .capture(hooks(jpeg(640, 400))).onProgress { progress += it.step }
        val result = kyc.run()
        assertEquals(Verdict.VERIFIED, result.result)
        // Challenge requests are left out, so only the uploads and finalize are compared, in
        // order.
        val seen = server.session(token).requests.filter { it.startsWith("POST /api/sdk/") && !it.endsWith("challenge") }
        assertEquals(listOf("POST /api/sdk/document", "POST /api/sdk/liveness", "POST /api/sdk/finalize"), seen)
        // The upload is answered DOCUMENT_PROCESSING and polled to its outcome.
        assertTrue(progress.contains("document:processing"))
        assertEquals(listOf("DOCUMENT", "LIVENESS"), kyc.status().stepsCompleted)
    }

    @Test
    fun refusalsSurfaceAsErrors() = runBlocking {
        val token = server.createSession()
        val blank = BlinkKyc(server.baseUrl, token).document(DocumentType.PASSPORT).capture(hooks(jpeg(640, 400, striped = false)))
        val refused = assertThrows(BlinkStepError::class.java) { runBlocking { blank.run() } }
        assertEquals("DOCUMENT_BLANK", refused.code)
        assertEquals(StepName.DOCUMENT, refused.step)
        val denied = assertThrows(BlinkError::class.java) { runBlocking { BlinkKyc(server.baseUrl, "no-such-token").status() } }
        assertEquals("BLINK_UNAUTHORIZED", denied.code)
        assertEquals(401, denied.httpStatus)
    }

    @Test
    fun livenessDoneElsewhereIsSkipped() = runBlocking {
        val token = server.createSession()
        // Another device completes liveness while the document is being captured here.
        val kyc = BlinkKyc(server.baseUrl, token).document(DocumentType.PASSPORT).face()
            .capture(hooks(jpeg(640, 400)) { server.session(token).let { synchronized(it) { it.completed += "LIVENESS" } } })
        assertEquals(Verdict.VERIFIED, kyc.run().result)
        // The liveness challenge is still requested, but no frames are uploaded.
        assertTrue(server.session(token).requests.contains("POST /api/sdk/liveness/challenge"))
        assertEquals(0, server.session(token).livenessFrames)
    }

    @Test
    fun hostedLinks() {
        // The token comes from the query parameter with the empty name, and lang becomes the
        // locale.
        val link = HostedSessionLink.Companion(null).parse("https://kyc.example.com:8443?=tok-1&lang=ar")
        assertEquals(listOf("https://kyc.example.com:8443", "tok-1", "ar"), listOf(link.baseUrl, link.token, link.locale))
        val kyc = BlinkKyc.fromHostedLink("https://kyc.example.com?=tok-2")
        assertEquals("tok-2", kyc.options.sessionToken)
        // Plain http and a link with two tokens are both refused with BLINK_CONFIG.
        for (bad in listOf("http://kyc.example.com?=tok", "https://kyc.example.com?=a&=b")) {
            assertEquals("BLINK_CONFIG", assertThrows(BlinkError::class.java) { BlinkKyc.fromHostedLink(bad) }.code)
        }
    }

    @Test
    fun invalidSettingsAreRefused() {
        // A two-letter country code is refused. Three letters, in any case, are accepted, as with
        // "gbr" above.
        assertThrows(IllegalArgumentException::class.java) { BlinkKyc("http://127.0.0.1", "t").document(country = "DE") }
        // Out-of-range settings return null instead of the builder.
        assertNull(FacialRecognitionConfigurationBuilder().setMaxAttempts(4))
        assertNull(FacialRecognitionConfigurationBuilder().setFaceScanMinimumMatchLevel(-1))
    }
}
