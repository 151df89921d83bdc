/*
 * Copies the document number, birth date, expiry date and raw text of an MrzRecord into a
 * PassportMrz.
 */
package com.lanredor.kyc.ui;

import com.lanredor.kyc.mrz.MrzRecord;

public final class MrzResultAdapterKt {
   public static final PassportMrz toPassportMrz(MrzRecord record) {
      return new PassportMrz(record.getAccessKeyDocumentNumber(), record.getDateOfBirth(), record.getDateOfExpiry(), record.getRaw());
   }
}
