package com.lanredor.kyc.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.nfc.Tag
import android.nfc.tech.IsoDep
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.Signature
import net.sf.scuba.smartcards.CardServiceException
import net.sf.scuba.smartcards.IsoDepCardService
import net.sf.scuba.tlv.TLVInputStream
import org.bouncycastle.asn1.ASN1Encoding
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.cms.Attribute
import org.bouncycastle.asn1.cms.CMSAttributes
import org.jmrtd.BACKey
import org.jmrtd.PassportService
import org.jmrtd.lds.CardAccessFile
import org.jmrtd.lds.LDSFileUtil
import org.jmrtd.lds.PACEInfo
import org.jmrtd.lds.SODFile
import org.jmrtd.lds.SignedDataUtil
import org.jmrtd.lds.icao.COMFile
import org.jmrtd.lds.icao.DG11File
import org.jmrtd.lds.icao.DG12File
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.DG2File

/** Data groups read after EF.COM and EF.SOD when EF.COM lists them; DG3/DG4 need EAC and count as protected. */
private val READABLE_GROUPS = listOf(1, 2, 11, 12, 14, 15)
/**
 * These are listed but never read; they are only reported back as protectedDataGroups.
 */
private val PROTECTED_GROUPS = listOf(3, 4)

/**
 * Reads an ePassport chip over IsoDep with JMRTD: PACE when EF.CardAccess offers it (unless the
 * probe already broke a session for this key), else BAC with the MRZ key; then EF.COM, EF.SOD and
 * the data groups, whose hashes are checked against the SOD; the DG2 portrait is decoded.
 */
fun readPassportChip(
    tag: Tag,
    mrz: PassportMrz,
    paceProbeDone: Boolean,
    onProgress: (PassportNfcStage) -> Unit,
): PassportChipData {
    onProgress(PassportNfcStage.CONNECTING)
    val isoDep = IsoDep.get(tag) ?: throw IOException("Tag has no IsoDep")
    // The IsoDep timeout is in milliseconds, so each exchange may take up to 10 seconds.
    isoDep.timeout = 10_000
    val service = PassportService(
        IsoDepCardService(isoDep), PassportService.NORMAL_MAX_TRANCEIVE_LENGTH,
        PassportService.DEFAULT_MAX_BLOCKSIZE, false, false,
    )
    // The finally block closes the service on every path, including when PaceProbeBrokeSession is
    // thrown.
    try {
        service.open()
        val key = BACKey(mrz.documentNumber, mrz.dateOfBirth, mrz.dateOfExpiry)
        onProgress(PassportNfcStage.AUTHENTICATING)
        var accessControl = "BAC"
        // With paceProbeDone set, PACE is skipped entirely and the chip is opened with BAC alone.
        if (!paceProbeDone) {
            val pace = try {
                // Any failure reading EF.CardAccess just means no PACE; only the first PACEInfo is
                // tried.
                CardAccessFile(service.getInputStream(PassportService.EF_CARD_ACCESS)).securityInfos.filterIsInstance<PACEInfo>().firstOrNull()
            } catch (e: Exception) {
                NfcDebugLog.i("probe: no EF.CardAccess (${e.message})")
                null
            }
            if (pace != null) {
                try {
                    service.doPACE(key, pace.objectIdentifier, PACEInfo.toParameterSpec(pace.parameterId), pace.parameterId)
                    accessControl = "PACE"
                } catch (e: CardServiceException) {
                    NfcDebugLog.w("pace: failed, falling back to BAC", e)
                }
            }
            // A failed PACE attempt can leave the chip unable to select the applet; that case is
            // rethrown as PaceProbeBrokeSession, and a later call with paceProbeDone set goes
            // straight to BAC.
            try {
                service.sendSelectApplet(accessControl == "PACE")
            } catch (e: CardServiceException) {
                throw PaceProbeBrokeSession(e)
            }
        } else {
            service.sendSelectApplet(false)
        }
        // BAC runs only after the applet is selected and only when PACE was not established.
        if (accessControl == "BAC") service.doBAC(key)
        NfcDebugLog.i("auth: $accessControl established")

        onProgress(PassportNfcStage.READING_DATA)
        val rawCom = service.getInputStream(PassportService.EF_COM).readBytes()
        val rawSod = service.getInputStream(PassportService.EF_SOD).readBytes()
        val listed = COMFile(rawCom.inputStream()).tagList.map { LDSFileUtil.lookupDataGroupNumberByTag(it) }
        val groups = LinkedHashMap<Int, ByteArray>()
        // Only groups both wanted here and listed in EF.COM are read, in READABLE_GROUPS order;
        // the LinkedHashMap keeps that order for dataGroupsRead.
        for (dg in READABLE_GROUPS.filter { it in listed }) {
            groups[dg] = service.getInputStream(LDSFileUtil.lookupFIDByDataGroupNumber(dg)).readBytes()
            NfcDebugLog.i("read: DG$dg, ${groups[dg]!!.size} bytes")
        }

        onProgress(PassportNfcStage.VERIFYING)
        val sod = SODFile(rawSod.inputStream())
        val digest = MessageDigest.getInstance(sod.digestAlgorithm)
        val hashes = sod.dataGroupHashes
        // A group with no hash in the SOD counts as invalid. digest() resets after each call, so
        // one instance serves every group.
        val hashesValid = groups.all { (dg, bytes) -> hashes[dg]?.contentEquals(digest.digest(bytes)) == true }
        // This can be null when the SOD carries no signer certificate, which is distinct from
        // false.
        val signatureValid = signatureValid(sod, rawSod)
        NfcDebugLog.i("verify: data group hashes ${if (hashesValid) "valid" else "INVALID"}; SOD signature $signatureValid")

        // DG1 is required; without it the read fails here, after verification.
        val info = DG1File((groups[1] ?: throw IOException("DG1 missing")).inputStream()).mrzInfo
        // Only the first image of the first face entry is used.
        val face = groups[2]?.let { DG2File(it.inputStream()).faceInfos.flatMap { f -> f.faceImageInfos }.firstOrNull() }
        val faceBytes = face?.imageInputStream?.readBytes()
        val portrait = faceBytes?.let {
            // BitmapFactory cannot decode JPEG 2000. It returns null on unreadable data, which
            // leaves the portrait null.
            if (Jpeg2000Kt.isJpeg2000(face.mimeType)) Jpeg2000Kt.decodeJpeg2000(it) else BitmapFactory.decodeByteArray(it, 0, it.size)
        }
        // The portrait is re-encoded as JPEG at quality 90, whatever the chip's image format.
        val portraitJpeg = portrait?.let { ByteArrayOutputStream().apply { it.compress(Bitmap.CompressFormat.JPEG, 90, this) }.toByteArray() }
        val personal = groups[11]?.let { DG11File(it.inputStream()) }
        val document = groups[12]?.let { DG12File(it.inputStream()) }
        // The '<' fillers in names become spaces. Image size falls back from the decoded bitmap to
        // the header size, then to 0.
        return PassportChipData(
            documentNumber = info.documentNumber,
            dateOfBirth = info.dateOfBirth,
            dateOfExpiry = info.dateOfExpiry,
            primaryIdentifier = info.primaryIdentifier.replace('<', ' ').trim(),
            secondaryIdentifier = info.secondaryIdentifier.replace('<', ' ').trim(),
            nationality = info.nationality,
            gender = info.gender.toString(),
            accessControl = accessControl,
            ldsVersion = COMFile(rawCom.inputStream()).ldsVersion,
            dataGroupsRead = groups.keys.toList(),
            dataGroupHashesValid = hashesValid,
            documentSignatureValid = signatureValid,
            documentCode = info.documentCode,
            issuingState = info.issuingState,
            personalNumber = info.personalNumber?.replace('<', ' ')?.trim(),
            mrz = info.toString().trim(),
            faceImage = faceBytes,
            faceImageMimeType = face?.mimeType,
            faceImageWidth = portrait?.width ?: face?.width ?: 0,
            faceImageHeight = portrait?.height ?: face?.height ?: 0,
            additionalPersonalDetails = listOfNotNull(
                personal?.nameOfHolder?.let { "nameOfHolder" to it },
                personal?.placeOfBirth?.joinToString(" ")?.let { "placeOfBirth" to it },
                personal?.permanentAddress?.joinToString(" ")?.let { "permanentAddress" to it },
                personal?.profession?.let { "profession" to it },
            ).toMap(),
            additionalDocumentDetails = listOfNotNull(
                document?.issuingAuthority?.let { "issuingAuthority" to it },
                document?.dateOfIssue?.let { "dateOfIssue" to it },
            ).toMap(),
            portraitJpeg = portraitJpeg,
            rawDataGroups = groups,
            rawSod = rawSod,
            rawCom = rawCom,
            protectedDataGroups = listed.filter { it in PROTECTED_GROUPS },
        )
    } finally {
        service.close()
    }
}

/**
 * Checks the SOD's signature with its own document signer certificate: the signed attributes'
 * message digest must match the security object and the signature must verify. No CSCA chain is
 * checked; null when the SOD carries no certificate.
 */
private fun signatureValid(sod: SODFile, rawSod: ByteArray): Boolean? = try {
    // The SOD's outer tag and length are skipped so readSignedData sees the SignedData itself.
    val signedData = SignedDataUtil.readSignedData(TLVInputStream(rawSod.inputStream()).apply { readTag(); readLength() })
    val attributes = SignedDataUtil.getSignerInfo(signedData).authenticatedAttributes
    // first() throws when the messageDigest attribute is absent, and the catch then returns false.
    val digest = attributes.toArray().map { Attribute.getInstance(it) }
        .first { it.attrType == CMSAttributes.messageDigest }.attrValues.getObjectAt(0) as ASN1OctetString
    val content = (signedData.encapContentInfo.content as ASN1OctetString).octets
    sod.docSigningCertificate?.let {
        // Because of &&, the signature is verified only when the content digest matches.
        MessageDigest.getInstance(sod.signerInfoDigestAlgorithm).digest(content).contentEquals(digest.octets) &&
            Signature.getInstance(sod.digestEncryptionAlgorithm).run {
                initVerify(it.publicKey)
                // The signature covers the DER-encoded signed attributes, not the content
                // directly.
                update(attributes.getEncoded(ASN1Encoding.DER))
                verify(sod.encryptedDigest)
            }
    }
} catch (e: Exception) {
    // Any parse or crypto failure yields false, never null.
    NfcDebugLog.w("verify: SOD signature unreadable", e)
    false
}
