/*
 * Checked exception carrying, as its cause, the error from a card-access probe that broke the
 * session.
 */
package com.lanredor.kyc.ui;

public final class PaceProbeBrokeSession extends Exception {
   public static final int $stable = 0;

   public PaceProbeBrokeSession(Throwable cause) {
      super("EF.CARD_ACCESS probe broke the card session", cause);
   }
}
