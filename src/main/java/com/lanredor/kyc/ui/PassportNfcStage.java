/*
 * Lists the steps of a passport NFC read in declaration order; entries gives them as a cached
 * list.
 */
package com.lanredor.kyc.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PassportNfcStage {
   CONNECTING,
   AUTHENTICATING,
   READING_DATA,
   VERIFYING;

   private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return entries;
   }
}
