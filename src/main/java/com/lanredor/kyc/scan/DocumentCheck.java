package com.lanredor.kyc.scan;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Whether a frame verdict can stand in for the whole document. */
public enum DocumentCheck {

  /** Not a usable frame. */
  RETAKE,

  /**
   * Quality alone gates this document side: driving licences carry no MRZ,
   * and documents other than passports are only read on the back.
   */
  NOT_APPLICABLE,

  /** No MRZ was read and no text was found on the frame. */
  UNAVAILABLE,

  /** No MRZ was read although text was found on the frame. */
  TEXT_UNCONFIRMED,

  /** The MRZ contradicts what the user selected before capture. */
  SELECTION_MISMATCH,

  /** The MRZ matches the selected document. */
  READABLE;

  /**
   * Built once from values(), so getEntries returns the same list every time, in declaration
   * order.
   */
  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
