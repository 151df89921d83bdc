package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class ReleaseCallback implements ValueConsumer
{
    public final int kind;
    public final Object target;
    public final Object arg;
    
    public ReleaseCallback(final Object target, final int kind, final Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
    
    @Override
    public final void accept(final Object o) {
        final int kind = this.kind;
        final Object arg = this.arg;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                final Surface surface = (Surface)target;
                final SurfaceTexture surfaceTexture = (SurfaceTexture)arg;
                final SurfaceResult result = (SurfaceResult)o;
                surface.release();
                surfaceTexture.release();
                return;
            }
            case 1: {
                final FrameProcessor processor = (FrameProcessor)target;
                final OutputHandle output = (OutputHandle)arg;
                final SurfaceOutputEvent surfaceOutputEvent = (SurfaceOutputEvent)o;
                output.close();
                final Surface surface2 = (Surface)processor.outputSurfaces.remove(output);
                if (surface2 != null) {
                    final SurfaceRenderer renderer = processor.renderer;
                    GlChecks.checkInitialized(renderer.initialized, true);
                    GlChecks.checkThread(renderer.glThread);
                    renderer.removeOutputSurface(surface2, true);
                }
                return;
            }
            case 2: {
                final StreamFrameProcessor streamProcessor = (StreamFrameProcessor)target;
                final OutputHandle output2 = (OutputHandle)arg;
                final SurfaceOutputEvent surfaceOutputEvent2 = (SurfaceOutputEvent)o;
                output2.close();
                final Surface surface3 = (Surface)streamProcessor.outputSurfaces.remove(output2);
                if (surface3 != null) {
                    final SurfaceRenderer renderer2 = streamProcessor.renderer;
                    GlChecks.checkInitialized(renderer2.initialized, true);
                    GlChecks.checkThread(renderer2.glThread);
                    renderer2.removeOutputSurface(surface3, true);
                }
                return;
            }
            case 3: {
                final RecordingController controller = (RecordingController)target;
                final FutureCompleter completer = (FutureCompleter)arg;
                final Throwable t = (Throwable)o;
                if (controller.pendingError == null) {
                    if (t instanceof EncoderException) {
                        controller.setSourceState(SourceState.ERROR_ENCODER);
                    }
                    else {
                        controller.setSourceState(SourceState.ERROR_SOURCE);
                    }
                    controller.pendingError = t;
                    controller.finishInput(true);
                    completer.set(null);
                }
                return;
            }
            default: {
                final LayoutInfoSource layoutSource = (LayoutInfoSource)target;
                final Activity activity = (Activity)arg;
                final Configuration configuration = (Configuration)o;
                final SharedStateHolder e = layoutSource.listener;
                if (e != null) {
                    e.dispatchWindowLayout(activity, layoutSource.computeLayoutInfo(activity));
                }
                return;
            }
        }
    }
}
