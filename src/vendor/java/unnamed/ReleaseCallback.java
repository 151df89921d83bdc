/*
 * ValueConsumer whose kind, fixed at construction, selects one of five cleanup or notification
 * actions, with target and arg cast to the types that action needs. Kinds 1 and 2 run identical
 * steps on two processor types. Only kind 3 reads the value passed to accept; the other kinds
 * ignore it.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class ReleaseCallback implements ValueConsumer
{
    /**
     * Selects the branch in accept; any value other than 0 to 3 takes the layout branch.
     */
    public final int kind;
    public final Object target;
    public final Object arg;
    
    public ReleaseCallback(final Object target, final int kind, final Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
    
    @Override
    public final void accept(final Object value) {
        switch (this.kind) {
            case 0: {
                // The casts throw ClassCastException if target or arg were built for a different
                // kind.
                final Surface surface = (Surface)target;
                final SurfaceTexture surfaceTexture = (SurfaceTexture)arg;
                final SurfaceResult result = (SurfaceResult)value;
                // Releases both the surface and the texture backing it; the result value is
                // unused.
                surface.release();
                surfaceTexture.release();
                return;
            }
            case 1: {
                final FrameProcessor processor = (FrameProcessor)target;
                final OutputHandle output = (OutputHandle)arg;
                final SurfaceOutputEvent surfaceOutputEvent = (SurfaceOutputEvent)value;
                // The output closes first; its surface leaves the renderer only if the map still
                // held it, since remove returns null otherwise.
                output.close();
                final Surface surface = (Surface)processor.outputSurfaces.remove(output);
                if (surface != null) {
                    final SurfaceRenderer renderer = processor.renderer;
                    // The renderer must be initialized and this must run on its GL thread; both
                    // checks run before the surface is removed.
                    GlChecks.checkInitialized(renderer.initialized, true);
                    GlChecks.checkThread(renderer.glThread);
                    renderer.removeOutputSurface(surface, true);
                }
                return;
            }
            case 2: {
                final StreamFrameProcessor streamProcessor = (StreamFrameProcessor)target;
                final OutputHandle output = (OutputHandle)arg;
                final SurfaceOutputEvent surfaceOutputEvent = (SurfaceOutputEvent)value;
                output.close();
                final Surface surface = (Surface)streamProcessor.outputSurfaces.remove(output);
                if (surface != null) {
                    final SurfaceRenderer renderer = streamProcessor.renderer;
                    GlChecks.checkInitialized(renderer.initialized, true);
                    GlChecks.checkThread(renderer.glThread);
                    renderer.removeOutputSurface(surface, true);
                }
                return;
            }
            case 3: {
                final RecordingController controller = (RecordingController)target;
                final FutureCompleter completer = (FutureCompleter)arg;
                final Throwable error = (Throwable)value;
                // Only the first error is recorded: once pendingError is set, later errors change
                // nothing and the completer is not set again.
                if (controller.pendingError == null) {
                    // An EncoderException maps to ERROR_ENCODER; every other Throwable maps to
                    // ERROR_SOURCE.
                    if (error instanceof EncoderException) {
                        controller.setSourceState(SourceState.ERROR_ENCODER);
                    }
                    else {
                        controller.setSourceState(SourceState.ERROR_SOURCE);
                    }
                    controller.pendingError = error;
                    controller.finishInput(true);
                    completer.set(null);
                }
                return;
            }
            default: {
                // Recomputes layout for the activity and hands it to the listener if one exists;
                // the listener drops layouts equal to the one it stored.
                final LayoutInfoSource layoutSource = (LayoutInfoSource)target;
                final Activity activity = (Activity)arg;
                final Configuration configuration = (Configuration)value;
                final SharedStateHolder listener = layoutSource.listener;
                if (listener != null) {
                    listener.dispatchWindowLayout(activity, layoutSource.computeLayoutInfo(activity));
                }
                return;
            }
        }
    }
}
