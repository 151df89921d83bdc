package com.lanredor.kyc.ui;

import unnamed.EnumEntries;
import unnamed.EnumEntriesList;

public enum PassportNfcStage {
   CONNECTING,
   AUTHENTICATING,
   READING_DATA,
   VERIFYING;

   /**
    * Entries are built once from values() in declaration order.
    */
   private static final EnumEntries entries = new EnumEntriesList(values());

   public static EnumEntries getEntries() {
      return entries;
   }
}
