package com.lanredor.kyc.example

import com.lanredor.kyc.BlinkKyc
import com.lanredor.kyc.BlinkPassportKey
import com.lanredor.kyc.BlinkPassportReader
import com.lanredor.kyc.CaptureHooks
import com.lanredor.kyc.DocumentType
import com.lanredor.kyc.server.KycServer
import com.lanredor.kyc.ui.PassportMrzParser
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.chip.PassportChipStandIn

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

    /** Job 8: reads the stand-in passport chip holding an MRZ (`-Dmrz=...`, TD3, lines split by \n) through BlinkPassportReader. */
    @Test
    fun passportChip() = runBlocking {
        val text = property("mrz", "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F1204159ZE184226B<<<<<10")
        val mrz = PassportMrzParser.parse(text.replace("\\n", "\n")) ?: error("not a valid MRZ: $text")
        val chip = BlinkPassportReader.read(PassportChipStandIn(mrz.lines.replace("\n", "")).tag, BlinkPassportKey(mrz.documentNumber, mrz.dateOfBirth, mrz.dateOfExpiry)) {
            println("stage: $it")
        }
        println("chip: ${chip.documentCode} ${chip.issuingState} ${chip.documentNumber} ${chip.primaryIdentifier}, ${chip.secondaryIdentifier}")
        println("chip: nationality=${chip.nationality} gender=${chip.gender} born=${chip.dateOfBirth} expires=${chip.dateOfExpiry} lds=${chip.ldsVersion}")
        println("chip: access=${chip.accessControl} groups=${chip.dataGroupsRead} hashesValid=${chip.dataGroupHashesValid} signatureValid=${chip.documentSignatureValid}")
        println("chip: portrait ${chip.faceImageMimeType} ${chip.faceImageWidth}x${chip.faceImageHeight}, JPEG ${chip.portraitJpeg?.size} bytes")
    }
}
