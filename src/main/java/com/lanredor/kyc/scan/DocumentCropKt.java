/*
 * Crop output constants, plus tiltCodes, a set holding only FRAME_TILTED.
 */
package com.lanredor.kyc.scan;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class DocumentCropKt {
  public static final int CROP_LONG_EDGE = 1500;
  public static final int CROP_QUALITY = 92;
  public static final Set<FrameCode> tiltCodes = SetsKt.setOf(FrameCode.FRAME_TILTED);
}
