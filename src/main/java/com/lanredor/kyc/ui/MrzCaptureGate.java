/*
 * Debounces MRZ readings from successive frames. observe keeps one candidate and counts repeats of
 * the same value that arrive without a gap over 1500 ms, then returns it once ready accepts it. An
 * invalid or null reading, or a timestamp that does not move forward, clears all four fields
 * through reset.
 */
package com.lanredor.kyc.ui;

import kotlin.jvm.internal.Intrinsics;

public final class MrzCaptureGate {
   public static final int $stable = 8;

   public PassportMrz candidate;
   public long firstSeenMs;
   public int hitCount;
   public long lastSeenMs;

   public final PassportMrz observe(PassportMrz mrz, boolean valid, long nowMs) {
      PassportMrz result;
      if (valid && mrz != null) {
         PassportMrz previous = this.candidate;
         if (previous != null && nowMs <= this.lastSeenMs) {
            // a reading that is not newer than the last one starts over
            this.reset();
            result = null;
         } else {
            // A different value or a gap over 1500 ms starts a new candidate. Example: the same
            // MRZ at 1000, 1200 and 1300 ms; only the third call returns it, with 3 hits and 300
            // ms elapsed.
            if (!Intrinsics.areEqual(previous, mrz) || nowMs - this.lastSeenMs > 1500L) {
               this.candidate = mrz;
               this.hitCount = 0;
               this.firstSeenMs = nowMs;
            }

            ++this.hitCount;
            this.lastSeenMs = nowMs;
            result = this.ready(nowMs);
         }
      } else {
         this.reset();
         result = null;
      }

      return result;
   }

   // The candidate is ready once seen at least twice, for at least 250 ms, and recently.
   public final PassportMrz ready(long nowMs) {
      PassportMrz current;
      long elapsed;
      notReady: {
         current = this.candidate;
         if (current != null && this.hitCount >= 2) {
            elapsed = nowMs - this.firstSeenMs;
            if (elapsed < 0L || elapsed < 250L) {
               break notReady;
            }

            elapsed = nowMs - this.lastSeenMs;
            if (0L > elapsed || elapsed >= 1501L) {
               break notReady;
            }

            return current;
         }
      }

      return null;
   }

   public final void reset() {
      this.candidate = null;
      this.hitCount = 0;
      this.firstSeenMs = 0L;
      this.lastSeenMs = 0L;
   }
}
