/*
 * Holds a single integer constant, WORK_EDGE, shared across the package.
 */
package com.lanredor.kyc.scan;

public final class DocumentQualityKt {

  public static final int WORK_EDGE = 480;
}
