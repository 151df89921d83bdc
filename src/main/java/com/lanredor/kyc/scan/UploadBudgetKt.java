/*
 * One constant: UPLOAD_MAX_BYTES, 100 KiB, which is 102400 bytes.
 */
package com.lanredor.kyc.scan;

public final class UploadBudgetKt {
  public static final int UPLOAD_MAX_BYTES = 100 * 1024;
}
