/*
 * Immutable value object pairing a list of configs and an int request template with a capture
 * option, compared, hashed and printed by all three fields.
 */
package unnamed;

import java.util.List;

public final class CaptureParams
{
    public final List configs;
    public final int requestTemplate;
    public final CaptureOption sessionConfigOptions;
    
    /**
     * Null configs or options fail here with a NullPointerException from getClass();
     * requestTemplate is a primitive and needs no check.
     */
    public CaptureParams(final List configs, final int requestTemplate, final CaptureOption sessionConfigOptions) {
        configs.getClass();
        sessionConfigOptions.getClass();
        this.configs = configs;
        this.requestTemplate = requestTemplate;
        this.sessionConfigOptions = sessionConfigOptions;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CaptureParams)) {
            return false;
        }
        final CaptureParams captureParams = (CaptureParams)o;
        return IntrinsicsKt.areEqual(this.configs, captureParams.configs) && this.requestTemplate == captureParams.requestTemplate && IntrinsicsKt.areEqual(this.sessionConfigOptions, captureParams.sessionConfigOptions);
    }
    
    @Override
    public final int hashCode() {
        // Folds in the same three fields equals compares, so equal instances hash alike as long as
        // mixHash depends only on its arguments.
        return this.sessionConfigOptions.hashCode() + ExceptionUtil.mixHash(this.requestTemplate, this.configs.hashCode() * 31, 31);
    }
    
    @Override
    public final String toString() {
        // The template prints through RequestTemplates.describe rather than as its raw int.
        return "MainCaptureParams(configs=" + this.configs + ", requestTemplate=" + RequestTemplates.describe(this.requestTemplate) + ", sessionConfigOptions=" + this.sessionConfigOptions + ")";
    }
}
