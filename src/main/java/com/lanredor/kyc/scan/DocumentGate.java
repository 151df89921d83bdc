package com.lanredor.kyc.scan;

import com.lanredor.kyc.DocumentSide;
import com.lanredor.kyc.DocumentType;
import com.lanredor.kyc.mrz.MrzFormat;
import com.lanredor.kyc.mrz.MrzRecord;

import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Gating for a preview frame: combines the frame verdict and the MRZ read
 * from it with the selected document type and issuing country.
 */
public final class DocumentGate {
  public static final DocumentGate INSTANCE = new DocumentGate();

  /**
   * The issuer check runs only for a three-letter code after upper-casing. Any other selection
   * skips it.
   */
  public static final Regex issuerPattern = new Regex("[A-Z]{3}");

  /** Which MRZ layouts can belong to a document family. */
  public enum Family {
    PASSPORT,
    CARD,
    VISA;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
      return $ENTRIES;
    }
  }

  /** The document family an MRZ format belongs to. */
  public final Family familyOf$blink_kyc_android_release(MrzFormat format) {
    // Every MrzFormat needs a case here. A format without one throws NoWhenBranchMatchedException
    // instead of returning a family.
    switch (format) {
      case TD3: return Family.PASSPORT;
      case TD1:
      case TD2: return Family.CARD;
      case MRVA:
      case MRVB: return Family.VISA;
    }
    throw new NoWhenBranchMatchedException();
  }

  /** Whether the preview frame stands in for the whole document. */
  public final DocumentCheck judge(
      DocumentType documentType,
      DocumentSide documentSide,
      String issuingCountry,
      FrameVerdict frame,
      MrzRecord frameMrz,
      boolean textFound) {
    // A failed verdict that carries no codes is not a retake and goes on to the MRZ checks.
    if (!frame.getOk() && !frame.getCodes().isEmpty()) {
      return DocumentCheck.RETAKE;
    }
    // Passports are always read; other documents, except driving licences,
    // only on the back.
    boolean bearsMrz =
        documentType == DocumentType.PASSPORT
            || (documentSide == DocumentSide.BACK
                && documentType != DocumentType.DRIVING_LICENCE);
    // Driving licences and all non-passport fronts are judged on quality alone.
    if (!bearsMrz) {
      return DocumentCheck.NOT_APPLICABLE;
    }
    // Without an MRZ, the result only tells whether any text was seen.
    if (frameMrz == null) {
      return textFound
          ? DocumentCheck.TEXT_UNCONFIRMED
          : DocumentCheck.UNAVAILABLE;
    }

    // Trimmed and upper-cased before the pattern check, so " abc " is compared as "ABC".
    String selectedIssuer = issuingCountry;
    if (selectedIssuer != null) {
      selectedIssuer = StringsKt.trim((CharSequence) selectedIssuer).toString();
      if (selectedIssuer != null) {
        selectedIssuer = selectedIssuer.toUpperCase(Locale.ROOT);
      } else {
        selectedIssuer = null;
      }
    }
    Family mrzFamily = familyOf$blink_kyc_android_release(frameMrz.getFormat());
    boolean issuerMismatch = false;
    if (selectedIssuer != null && issuerPattern.matches(selectedIssuer)) {
      String actual = frameMrz.getIssuingState().toUpperCase(Locale.ROOT);
      issuerMismatch = !selectedIssuer.equals(actual);
    }
    // Passports need a TD3 MRZ; every other type needs TD1 or TD2. A visa MRZ therefore always
    // mismatches.
    boolean familyMismatch = documentType == DocumentType.PASSPORT
        ? mrzFamily != Family.PASSPORT
        : mrzFamily != Family.CARD;
    if (issuerMismatch || familyMismatch) {
      return DocumentCheck.SELECTION_MISMATCH;
    }
    return DocumentCheck.READABLE;
  }
}
