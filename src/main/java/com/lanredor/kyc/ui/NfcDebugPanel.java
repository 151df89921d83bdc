/*
 * Shows the rendered shared NFC debug log in a TextView and scrolls its ScrollView to the bottom
 * after each refresh.
 */
package com.lanredor.kyc.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

public final class NfcDebugPanel {
   public static final int $stable = 8;
   public final TextView text;
   public final ScrollView scroller;

   public NfcDebugPanel(TextView text, ScrollView scroller) {
      this.text = text;
      this.scroller = scroller;
   }

   public final ScrollView getScroller() {
      return this.scroller;
   }

   public final TextView getText() {
      return this.text;
   }

   public final void refresh() {
      this.text.setText(NfcDebugLog.INSTANCE.render());
      // Posting defers the scroll until work already queued, such as laying out the new text, has
      // run.
      this.scroller.post(() -> this.scroller.fullScroll(View.FOCUS_DOWN));
   }
}
