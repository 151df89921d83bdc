package com.lanredor.kyc

import com.lanredor.kyc.server.KycServer
import kotlinx.coroutines.runBlocking
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.PassportService
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.MRZInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.chip.PassportChipStandIn

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PassportChipTest {
    /**
     * The key below repeats this MRZ's document number, date of birth and date of expiry.
     */
    private val mrz = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<" + "L898902C36UTO7408122F1204159ZE184226B<<<<<10"
    private val key = BlinkPassportKey("L898902C3", "740812", "120415")

    @Test
    fun readsTheChipOverBac() = runBlocking {
        val chip = PassportChipStandIn(mrz)
        val stages = mutableListOf<BlinkPassportStage>()
        val read = BlinkPassportReadSession().read(chip.tag, key) { stages += it }
        // Every stage is reported, once each and in declaration order.
        assertEquals(BlinkPassportStage.values().toList(), stages)
        assertEquals("L898902C3", read.documentNumber)
        assertEquals("ERIKSSON", read.primaryIdentifier)
        assertEquals("ANNA MARIA", read.secondaryIdentifier)
        assertEquals("BAC", read.accessControl)
        // Only data groups 1 and 2 are read.
        assertEquals(listOf(1, 2), read.dataGroupsRead)
        assertEquals(true, read.dataGroupHashesValid)
        assertEquals(true, read.documentSignatureValid)
        assertEquals(96, read.faceImageWidth)
        assertEquals(120, read.faceImageHeight)
        assertTrue(read.portraitJpeg!!.size > 100)
        KycServer().use { server ->
            val token = server.createSession()
            val outcome = BlinkProtocol(server.baseUrl, token).readAndSubmitPassportChip(PassportChipStandIn(mrz).tag, key)
            assertEquals("PASSPORT_CHIP_ACCEPTED", outcome.code)
            assertEquals(listOf("PASSPORT_CHIP"), server.session(token).completed.toList())
            assertTrue(server.session(token).chip!!.keys.containsAll(listOf("sod", "com", "dg1", "dg2", "portrait")))
        }
    }

    @Test
    fun wrongKeyFailsWhileAuthenticating() {
        val stages = mutableListOf<BlinkPassportStage>()
        assertThrows(CardServiceException::class.java) {
            // A birth date one day off derives a different access key, so authentication fails and
            // no later stage is reported.
            runBlocking { BlinkPassportReadSession().read(PassportChipStandIn(mrz).tag, key.copy(dateOfBirth = "740813")) { stages += it } }
        }
        assertEquals(listOf(BlinkPassportStage.CONNECTING, BlinkPassportStage.AUTHENTICATING), stages)
    }

    @Test
    fun tamperedDataGroupFailsTheHashCheck() = runBlocking {
        val chip = PassportChipStandIn(mrz)
        // DG1 is rewritten but the signed hashes are not, so the changed name still reads while
        // the hash check fails.
        chip.files[PassportService.EF_DG1] = DG1File(MRZInfo(mrz.replace("ANNA", "ANNE"))).encoded
        val read = BlinkPassportReadSession().read(chip.tag, key)
        assertEquals("ANNE MARIA", read.secondaryIdentifier)
        assertEquals(false, read.dataGroupHashesValid)
    }

    @Test
    fun malformedKeyIsRefusedBeforeTheChip() {
        val error = assertThrows(IllegalArgumentException::class.java) {
            // A lower-case document number fails key validation before the tag is used.
            runBlocking { BlinkPassportReadSession().read(PassportChipStandIn(mrz).tag, key.copy(documentNumber = "l898902c3")) }
        }
        assertEquals("Invalid MRZ key", error.message)
    }
}
