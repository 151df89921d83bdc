/*
 * Value class pairing a map of stream specs with a maximum supported frame rate; equality, hashing
 * and text form all use both fields.
 */
package unnamed;

import java.util.Map;

public final class StreamSpecQueryResult {
    public final Map streamSpecs;
    public final int maxSupportedFrameRate;

    public StreamSpecQueryResult(Map streamSpecs, int maxSupportedFrameRate) {
        this.streamSpecs = streamSpecs;
        this.maxSupportedFrameRate = maxSupportedFrameRate;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StreamSpecQueryResult)) return false;
        StreamSpecQueryResult that = (StreamSpecQueryResult) other;
        if (!IntrinsicsKt.areEqual(this.streamSpecs, that.streamSpecs)) return false;
        return this.maxSupportedFrameRate == that.maxSupportedFrameRate;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual multiplier of 31: a map hash of 5 and a rate of 30
        // give 5 × 31 + 30 = 185.
        int result = this.streamSpecs.hashCode();
        return result * 31 + Integer.hashCode(this.maxSupportedFrameRate);
    }

    @Override
    public String toString() {
        return "StreamSpecQueryResult(streamSpecs=" + this.streamSpecs + ", maxSupportedFrameRate=" + this.maxSupportedFrameRate + ")";
    }
}
