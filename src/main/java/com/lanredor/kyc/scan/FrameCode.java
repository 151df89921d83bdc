/*
 * Blocking frame conditions in two groups: IMAGE_ codes about the picture itself, and FRAME_ codes
 * about the document's placement and shape.
 */
package com.lanredor.kyc.scan;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** A blocking quality condition. */
public enum FrameCode {
  IMAGE_TOO_SMALL,
  IMAGE_GLARE,
  IMAGE_TOO_DARK,
  IMAGE_TOO_BRIGHT,
  IMAGE_BLURRED,
  FRAME_NO_DOCUMENT,
  FRAME_CROPPED,
  FRAME_TOO_FAR,
  FRAME_TOO_CLOSE,
  /**
   * DocumentCropKt.tiltCodes holds this code alone.
   */
  FRAME_TILTED,
  FRAME_OFF_CENTRE,
  FRAME_WRONG_SHAPE,

  ;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
