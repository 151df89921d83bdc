/*
 * Returns encoder info for a requested size. The original is wrapped in EncoderInfoWrapper when
 * the incorrect-info quirk is present or when the original reports the size as unsupported, and
 * the size is then recorded on any wrapper.
 */
package unnamed;

import android.util.Size;

import androidx.camera.video.internal.compat.quirk.MediaCodecInfoReportIncorrectInfoQuirk;

public abstract class EncoderSizeFilter {
    public static EncoderInfo withSupportedSize(EncoderInfo original, Size requestedSize) {
        // An existing wrapper skips both checks and only has the size added.
        if (!(original instanceof EncoderInfoWrapper)) {
            if (Quirks.INSTANCE.get(MediaCodecInfoReportIncorrectInfoQuirk.class) != null) {
                original = new EncoderInfoWrapper(original);
            } else {
                // A null size counts as supported; for example, a 1920x1080 request that
                // supportsSize accepts leaves a plain original unchanged.
                boolean supportSize = requestedSize == null || original.supportsSize(requestedSize.getWidth(), requestedSize.getHeight());
                if (!supportSize) {
                    Logger.warn("VideoEncoderInfoWrapper", "Detected that the device does not support a size " + requestedSize + " that should be valid in widths/heights = " + original.getSupportedWidths() + "/" + original.getSupportedHeights());
                    original = new EncoderInfoWrapper(original);
                }
            }
        }
        // Only a wrapper records the size, so a plain original with a supported size is returned
        // as it came in.
        if (requestedSize != null && (original instanceof EncoderInfoWrapper)) {
            ((EncoderInfoWrapper) original).sizes.add(requestedSize);
        }
        return original;
    }
}
