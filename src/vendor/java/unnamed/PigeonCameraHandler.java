/*
 * Decodes each channel message as a list of positional arguments, then either calls the camera
 * held by the host's plugin or reads a CaptureSettings, and wraps the outcome for the reply. A
 * CameraException is reported with its own code, message and details. Any other throwable is
 * reported with its simple class name, its toString and a text holding its cause and stack trace.
 * Argument casts happen before the try block, so a malformed message throws out of handle instead
 * of producing an error reply.
 */
package unnamed;

import android.util.Log;

import java.util.List;

/**
 * Serves one channel message kind per selector: 0 captures with given settings, 1 and 2 capture
 * with fixed presets, 3 reads the auto mode of a CaptureSettings, anything else reads its ratio.
 * Once its arguments are read, every path replies exactly once through sendEvent.
 */
public final class PigeonCameraHandler implements MessageHandler {
  public final int selector;
  public final CameraHost api;
  public PigeonCameraHandler(CameraHost api, int selector) { this.selector = selector; this.api = api; }
  @Override
  public final void handle(Object message, TaskDispatcher reply) {
    // Starts at -1 and stays there when the auto-mode argument is neither AUTO nor NONE, so such
    // values reach CaptureSettings as -1.
    int autoMode = -1;
    switch (selector) {
      case 0: {
        List args = (List<?>) message;
        // Unboxing a null element, or casting one that is not a Long, throws here outside the try,
        // so no reply is sent.
        long arg_startTimeMillis = (Long) args.get(0);
        AspectRatio arg_ratio = (AspectRatio) args.get(1);
        AutoMode arg_autoMode = (AutoMode) args.get(2);
        List result;
        try {
          CameraApi camera = (CameraApi) api.plugin.camera;
          // Enums are passed on as the integer codes CaptureSettings holds.
          int ratio;
          // RATIO16TO9 maps to 1, RATIO4TO3 to 0, RATIO_DEFAULT to -1 and any other constant to
          // -2; a null enum throws inside the try and becomes an error reply.
          switch (arg_ratio) {
            case RATIO16TO9:
              ratio = 1;
              break;
            case RATIO4TO3:
              ratio = 0;
              break;
            case RATIO_DEFAULT:
              ratio = -1;
              break;
            default:
              ratio = -2;
              break;
          }
          // AUTO gives 1 and NONE gives 0; other constants keep the initial -1.
          switch (arg_autoMode) {
            case AUTO:
              autoMode = 1;
              break;
            case NONE:
              autoMode = 0;
              break;
            default:
              break;
          }
          camera.capture(arg_startTimeMillis, new CaptureSettings(ratio, autoMode));
          // A successful capture replies with a wrapped null result.
          result = CollectionUtils.wrapSuccess(null);
        } catch (Throwable throwable) {
          if (throwable instanceof CameraException) {
            CameraException exception = (CameraException) throwable;
            // Error replies carry three entries in this order; the other branch keeps the same
            // order with the class name, the text and a cause-and-stack description.
            result = CollectionUtils.wrapError(new Object[]{
              exception.code,
              exception.message,
              exception.details});
          } else {
            result = CollectionUtils.wrapError(new String[]{
              throwable.getClass().getSimpleName(),
              throwable.toString(),
              ExceptionUtil.describe("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
          }
        }
        reply.sendEvent(result);
        return;
      }
      case 1: {
        List args = (List<?>) message;
        // Same flow as selector 0 but with the fixed DEFAULT settings, so only the start time is
        // read.
        long arg_startTimeMillis = (Long) args.get(0);
        List result;
        try {
          ((CameraApi) api.plugin.camera).capture(arg_startTimeMillis, CaptureSettings.DEFAULT);
          result = CollectionUtils.wrapSuccess(null);
        } catch (Throwable throwable) {
          if (throwable instanceof CameraException) {
            CameraException exception = (CameraException) throwable;
            result = CollectionUtils.wrapError(new Object[]{
              exception.code,
              exception.message,
              exception.details});
          } else {
            result = CollectionUtils.wrapError(new String[]{
              throwable.getClass().getSimpleName(),
              throwable.toString(),
              ExceptionUtil.describe("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
          }
        }
        reply.sendEvent(result);
        return;
      }
      case 2: {
        List args = (List<?>) message;
        // Identical to selector 1 except that it uses the ALTERNATE preset.
        long arg_startTimeMillis = (Long) args.get(0);
        List result;
        try {
          ((CameraApi) api.plugin.camera).capture(arg_startTimeMillis, CaptureSettings.ALTERNATE);
          result = CollectionUtils.wrapSuccess(null);
        } catch (Throwable throwable) {
          if (throwable instanceof CameraException) {
            CameraException exception = (CameraException) throwable;
            result = CollectionUtils.wrapError(new Object[]{
              exception.code,
              exception.message,
              exception.details});
          } else {
            result = CollectionUtils.wrapError(new String[]{
              throwable.getClass().getSimpleName(),
              throwable.toString(),
              ExceptionUtil.describe("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
          }
        }
        reply.sendEvent(result);
        return;
      }
      case 3: {
        List args = (List<?>) message;
        // A null settings element passes the cast and then fails on the field read inside the try,
        // which produces an error reply.
        CaptureSettings settings = (CaptureSettings) args.get(0);
        List result;
        try {
          // Inverts the auto-mode code of selector 0: 0 gives NONE, 1 gives AUTO, and any other
          // code, including the -1 left for an unmatched mode, gives UNKNOWN.
          result = CollectionUtils.wrapSuccess(
              ((settings.autoMode == 0) ? AutoMode.NONE :
               (settings.autoMode == 1) ? AutoMode.AUTO : AutoMode.UNKNOWN));
        } catch (Throwable throwable) {
          if (throwable instanceof CameraException) {
            CameraException exception = (CameraException) throwable;
            result = CollectionUtils.wrapError(new Object[]{
              exception.code,
              exception.message,
              exception.details});
          } else {
            result = CollectionUtils.wrapError(new String[]{
              throwable.getClass().getSimpleName(),
              throwable.toString(),
              ExceptionUtil.describe("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
          }
        }
        reply.sendEvent(result);
        return;
      }
      default: {
        List args = (List<?>) message;
        CaptureSettings settings = (CaptureSettings) args.get(0);
        List result;
        try {
          // Inverts the ratio code: 0, 1 and -1 map back to RATIO4TO3, RATIO16TO9 and
          // RATIO_DEFAULT. Both -2, the code selector 0 uses for unlisted constants, and any other
          // value give UNKNOWN.
          result = CollectionUtils.wrapSuccess(
              ((settings.ratio == 0) ? AspectRatio.RATIO4TO3 :
               (settings.ratio == 1) ? AspectRatio.RATIO16TO9 :
               (settings.ratio == -1) ? AspectRatio.RATIO_DEFAULT : AspectRatio.UNKNOWN));
        } catch (Throwable throwable) {
          if (throwable instanceof CameraException) {
            CameraException exception = (CameraException) throwable;
            result = CollectionUtils.wrapError(new Object[]{
              exception.code,
              exception.message,
              exception.details});
          } else {
            result = CollectionUtils.wrapError(new String[]{
              throwable.getClass().getSimpleName(),
              throwable.toString(),
              ExceptionUtil.describe("Cause: ", throwable.getCause(), ", Stacktrace: ", Log.getStackTraceString(throwable))});
          }
        }
        reply.sendEvent(result);
        return;
      }
    }
  }
}
