// Stand-in for an ePassport chip (a device): answers the ICAO 9303 applet itself (BAC with the key from its own MRZ, secure messaging, EF.COM, EF.SOD, DG1, DG2 with a JPEG 2000 portrait), refuses a wrong key, has no PACE; reached as the android.nfc.Tag it hands out.
package stubs.chip

import android.nfc.Tag
import android.nfc.tech.TagTechnology
import android.os.Bundle
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import jj2000.j2k.encoder.Encoder
import jj2000.j2k.util.ParameterList
import net.sf.scuba.data.Gender
import net.sf.scuba.smartcards.CommandAPDU
import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers
import org.jmrtd.PassportService
import org.jmrtd.Util
import org.jmrtd.lds.LDSFileUtil
import org.jmrtd.lds.SODFile
import org.jmrtd.lds.icao.COMFile
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.DG2File
import org.jmrtd.lds.icao.MRZInfo
import org.jmrtd.lds.iso19794.FaceImageInfo
import org.jmrtd.lds.iso19794.FaceInfo

/** A passport chip holding [mrzText] (TD3) and a drawn portrait; [files] may be altered after signing. */
class PassportChipStandIn(mrzText: String) {
    val mrz = MRZInfo(mrzText)
    val files = LinkedHashMap<Short, ByteArray>()
    val tag: Tag
    private val random = SecureRandom()
    private val mac = Mac.getInstance("ISO9797Alg3Mac", Util.getBouncyCastleProvider())
    private val seed = Util.computeKeySeed(mrz.documentNumber, mrz.dateOfBirth, mrz.dateOfExpiry, "SHA-1", true)
    private var applet = false
    private var challenge: ByteArray? = null
    private var encKey: SecretKey? = null
    private var macKey: SecretKey? = null
    private var ssc = 0L
    private var current: Short? = null

    init {
        files[PassportService.EF_DG1] = DG1File(mrz).encoded
        // Only DG1 and DG2 are held, so there is no active or chip authentication to run, unlike
        // many real passports.
        val jp2 = portraitJp2(96, 120)
        val face = FaceImageInfo(Gender.UNSPECIFIED, FaceImageInfo.EyeColor.UNSPECIFIED, 0, 0, 0, intArrayOf(0, 0, 0), intArrayOf(0, 0, 0),
            FaceImageInfo.FACE_IMAGE_TYPE_BASIC, FaceImageInfo.IMAGE_COLOR_SPACE_RGB24, FaceImageInfo.SOURCE_TYPE_STATIC_PHOTO_DIGITAL_CAM,
            0, 0, emptyArray(), 96, 120, jp2.inputStream(), jp2.size, FaceImageInfo.IMAGE_DATA_TYPE_JPEG2000)
        files[PassportService.EF_DG2] = DG2File(listOf(FaceInfo(listOf(face)))).encoded
        files[PassportService.EF_COM] = COMFile("1.7", "4.0.0", intArrayOf(LDSFileUtil.lookupTagByDataGroupNumber(1), LDSFileUtil.lookupTagByDataGroupNumber(2))).encoded
        val sha = MessageDigest.getInstance("SHA-256")
        val hashes = mapOf(1 to sha.digest(files[PassportService.EF_DG1]), 2 to sha.digest(files[PassportService.EF_DG2]))
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        // The signer certificate is self-signed, with a fresh key for each chip; a real passport's
        // document signer is issued by its country's signing CA.
        files[PassportService.EF_SOD] = SODFile("SHA-256", "SHA256withECDSA", hashes, keys.private, signerCertificate(keys)).encoded
        val id = ByteArray(7).also(random::nextBytes)
        // The IsoDep extras are empty, so historical bytes and the hi-layer response read as null;
        // a real tag reports one of them.
        tag = Tag.createMockTag(id, intArrayOf(TagTechnology.ISO_DEP), arrayOf(Bundle()), 0L)
        chips[id.toHex()] = this
    }

    /** One command APDU in, its response APDU out, as the chip would answer over IsoDep. */
    @Synchronized
    fun transceive(bytes: ByteArray): ByteArray {
        var apdu = CommandAPDU(bytes)
        val secure = encKey != null
        if (secure) {
            apdu = unwrap(apdu) ?: return reset(0x6988)
        } else if (apdu.cla and 0x0C == 0x0C) {
            return sw(0x6988)
        }
        val (data, status) = answer(apdu)
        return if (secure && encKey != null) wrap(data, status) else data + sw(status)
    }

    private fun answer(apdu: CommandAPDU): Pair<ByteArray, Int> {
        val none = ByteArray(0)
        when (apdu.ins) {
            0xA4 -> {
                if (apdu.p1 == 0x04) {
                    if (!apdu.data.contentEquals(AID)) return none to 0x6A82
                    applet = true; encKey = null; macKey = null
                    return none to 0x9000
                }
                val fid = if (apdu.data.size == 2) ((apdu.data[0].toInt() and 0xFF shl 8) or (apdu.data[1].toInt() and 0xFF)).toShort() else null
                if (fid == null || fid == MF) { applet = false; current = null; return none to 0x9000 }
                // Outside the applet every file is missing, so reading EF.CardAccess fails, as on
                // a chip without PACE.
                if (!applet || fid !in files) return none to 0x6A82
                if (encKey == null) return none to 0x6982
                current = fid
                return none to 0x9000
            }
            0xB0 -> {
                var offset = (apdu.p1 shl 8 or apdu.p2) and 0x7FFF
                if (apdu.p1 and 0x80 != 0) {
                    current = files.keys.firstOrNull { LDSFileUtil.lookupSFIByFID(it) == apdu.p1 and 0x1F } ?: return none to 0x6A82
                    offset = apdu.p2
                }
                if (encKey == null) return none to 0x6982
                val file = files[current ?: return none to 0x6986]!!
                if (offset > file.size) return none to 0x6B00
                return file.copyOfRange(offset, minOf(file.size, offset + apdu.ne)) to 0x9000
            }
            0x84 -> {
                if (!applet) return none to 0x6985
                return ByteArray(8).also(random::nextBytes).also { challenge = it } to 0x9000
            }
            0x82 -> return authenticate(apdu.data)
        }
        // Only select, read binary, get challenge and mutual authenticate are answered; any other
        // instruction gets 6D00.
        return none to 0x6D00
    }

    /** BAC mutual authentication: checks the terminal's cryptogram under the MRZ key, answers its own, starts secure messaging. */
    private fun authenticate(data: ByteArray): Pair<ByteArray, Int> {
        val rndIc = challenge ?: return ByteArray(0) to 0x6985
        challenge = null
        val kEnc = Util.deriveKey(seed, Util.ENC_MODE)
        val kMac = Util.deriveKey(seed, Util.MAC_MODE)
        if (data.size != 40 || !mac(kMac, Util.pad(data.copyOf(32), 8)).contentEquals(data.copyOfRange(32, 40))) return ByteArray(0) to 0x6300
        val s = des(Cipher.DECRYPT_MODE, kEnc, data.copyOf(32))
        if (!s.copyOfRange(8, 16).contentEquals(rndIc)) return ByteArray(0) to 0x6300
        val rndIfd = s.copyOf(8)
        val kIc = ByteArray(16).also(random::nextBytes)
        val eIc = des(Cipher.ENCRYPT_MODE, kEnc, rndIc + rndIfd + kIc)
        val sessionSeed = ByteArray(16) { (s[16 + it].toInt() xor kIc[it].toInt()).toByte() }
        encKey = Util.deriveKey(sessionSeed, Util.ENC_MODE)
        macKey = Util.deriveKey(sessionSeed, Util.MAC_MODE)
        ssc = BigInteger(1, rndIc.copyOfRange(4, 8) + rndIfd.copyOfRange(4, 8)).toLong()
        return eIc + mac(kMac, Util.pad(eIc, 8)) to 0x9000
    }

    /** Checks a secure-messaging command's MAC and decrypts it; null when the MAC is wrong. */
    private fun unwrap(apdu: CommandAPDU): CommandAPDU? {
        if (apdu.cla and 0x0C != 0x0C) return null
        ssc++
        val body = apdu.data
        var i = 0
        var plain = ByteArray(0)
        var ne = 0
        var macStart = -1
        while (i < body.size) {
            val tag = body[i].toInt() and 0xFF
            var len = body[i + 1].toInt() and 0xFF
            var head = 2
            if (len == 0x81) { len = body[i + 2].toInt() and 0xFF; head = 3 }
            if (len == 0x82) { len = (body[i + 2].toInt() and 0xFF shl 8) or (body[i + 3].toInt() and 0xFF); head = 4 }
            val value = body.copyOfRange(i + head, i + head + len)
            when (tag) {
                0x87 -> plain = Util.unpad(des(Cipher.DECRYPT_MODE, encKey!!, value.copyOfRange(1, value.size)))
                0x97 -> ne = value.fold(0) { acc, b -> acc shl 8 or (b.toInt() and 0xFF) }.let { if (it == 0) 256 else it }
                0x8E -> {
                    macStart = i
                    val header = Util.pad(byteArrayOf(apdu.cla.toByte(), apdu.ins.toByte(), apdu.p1.toByte(), apdu.p2.toByte()), 8)
                    if (!mac(macKey!!, Util.pad(counter() + header + body.copyOf(macStart), 8)).contentEquals(value)) return null
                }
            }
            i += head + len
        }
        if (macStart < 0) return null
        return if (ne > 0) CommandAPDU(0, apdu.ins, apdu.p1, apdu.p2, plain, ne) else CommandAPDU(0, apdu.ins, apdu.p1, apdu.p2, plain)
    }

    /** Encrypts and MACs a response under the session keys. */
    private fun wrap(data: ByteArray, status: Int): ByteArray {
        ssc++
        val do87 = if (data.isEmpty()) ByteArray(0) else tlv(0x87, byteArrayOf(1) + des(Cipher.ENCRYPT_MODE, encKey!!, Util.pad(data, 8)))
        val do99 = tlv(0x99, sw(status))
        val do8e = tlv(0x8E, mac(macKey!!, Util.pad(counter() + do87 + do99, 8)))
        return do87 + do99 + do8e + sw(0x9000)
    }

    private fun reset(status: Int): ByteArray {
        encKey = null; macKey = null; applet = false
        return sw(status)
    }

    private fun counter() = ByteArray(8) { (ssc shr (56 - 8 * it)).toByte() }

    private fun mac(key: SecretKey, padded: ByteArray): ByteArray = mac.run { init(key); doFinal(padded) }

    private fun des(mode: Int, key: SecretKey, data: ByteArray): ByteArray =
        Cipher.getInstance("DESede/CBC/NoPadding").run { init(mode, key, IvParameterSpec(ByteArray(8))); doFinal(data) }

    companion object {
        private val AID = byteArrayOf(0xA0.toByte(), 0, 0, 2, 0x47, 0x10, 1)
        private const val MF: Short = 0x3F00
        private val chips = ConcurrentHashMap<String, PassportChipStandIn>()

        /** The chip behind a tag this stand-in handed out. */
        @JvmStatic
        fun forTag(tag: Tag): PassportChipStandIn? = chips[tag.id.toHex()]

        private fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }

        private fun sw(status: Int) = byteArrayOf((status shr 8).toByte(), status.toByte())

        private fun tlv(tag: Int, value: ByteArray): ByteArray {
            val len = when {
                value.size < 0x80 -> byteArrayOf(value.size.toByte())
                value.size < 0x100 -> byteArrayOf(0x81.toByte(), value.size.toByte())
                else -> byteArrayOf(0x82.toByte(), (value.size shr 8).toByte(), value.size.toByte())
            }
            return byteArrayOf(tag.toByte()) + len + value
        }

        /** A self-signed document signer certificate for the SOD, built from BouncyCastle's ASN.1 classes. */
        private fun signerCertificate(keys: java.security.KeyPair): X509Certificate {
            val algorithm = AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256)
            val name = X500Name("CN=Stand-in document signer, C=UTO")
            val tbs = V3TBSCertificateGenerator().apply {
                setSerialNumber(ASN1Integer(1)); setIssuer(name); setSubject(name); setSignature(algorithm)
                setStartDate(Time(Date(0))); setEndDate(Time(Date(4102444800000L)))
                setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keys.public.encoded))
            }.generateTBSCertificate()
            val signature = Signature.getInstance("SHA256withECDSA").run { initSign(keys.private); update(tbs.encoded); sign() }
            val cert = DERSequence(ASN1EncodableVector().apply { add(tbs); add(algorithm); add(DERBitString(signature)) })
            return CertificateFactory.getInstance("X.509").generateCertificate(cert.encoded.inputStream()) as X509Certificate
        }

        /** Draws a head-and-shoulders portrait and encodes it as JP2 with JJ2000's encoder. */
        private fun portraitJp2(width: Int, height: Int): ByteArray {
            val ppm = ByteArrayOutputStream().apply { write("P6\n$width $height\n255\n".toByteArray()) }
            for (y in 0 until height) for (x in 0 until width) {
                val dx = (x - width / 2) / (width * 0.28); val dy = (y - height * 0.4) / (height * 0.3)
                val rgb = when {
                    dx * dx + dy * dy < 1 -> intArrayOf(224, 172, 140)
                    y > height * 0.75 -> intArrayOf(40, 60, 120)
                    else -> intArrayOf(200, 210, 220)
                }
                rgb.forEach { ppm.write(it) }
            }
            val input = File.createTempFile("portrait", ".ppm").apply { writeBytes(ppm.toByteArray()) }
            val output = File.createTempFile("portrait", ".jp2")
            try {
                val defaults = ParameterList()
                Encoder.getAllParameters().forEach { if (it[3] != null) defaults[it[0]] = it[3] }
                val params = ParameterList(defaults).apply {
                    put("i", input.path); put("o", output.path); put("file_format", "on"); put("rate", "3"); put("verbose", "off")
                }
                Encoder(params).run()
                return output.readBytes()
            } finally {
                input.delete(); output.delete()
            }
        }
    }
}
