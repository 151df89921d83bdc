/*
 * Handles camera-selector calls arriving over a message channel, with mode choosing the operation.
 * Mode 0 builds a selection from an optional lens facing and camera info, modes 1 and 2 store the
 * default back or front selection, and any other mode runs a passed-in selection's filter over a
 * list. Modes 0 to 2 register their selection, under the caller's long identifier, in the instance
 * registry reached through dispatcherHolder. Each handled call replies once through
 * dispatcher.sendEvent, with either a one-element success list or an error list built from the
 * caught throwable.
 */
package unnamed;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.List;

public final class ChannelCallHandler implements MessageHandler {
    /**
     * Modes 0, 1 and 2 have their own branches; every other value takes the filter branch.
     */
    public final int mode;
    public final DispatcherHolder dispatcherHolder;

    public ChannelCallHandler(DispatcherHolder dispatcherHolder, int mode) {
        this.mode = mode;
        this.dispatcherHolder = dispatcherHolder;
    }

    @Override
    public final void handle(Object arguments, TaskDispatcher dispatcher) {
        switch (this.mode) {
            case 0: {
                // Argument checks happen before the try block, so a null or mistyped argument
                // throws to the caller and no reply is sent.
                arguments.getClass();
                List list = (List) arguments;
                Object idArg = list.get(0);
                idArg.getClass();
                // The identifier must arrive as a Long; other Number types fail the cast.
                long identifier = ((Long) idArg).longValue();
                FacingMode facingMode = (FacingMode) list.get(1);
                CameraInfoProxy cameraInfo = (CameraInfoProxy) list.get(2);
                List result;
                try {
                    InstanceRegistry registry = (InstanceRegistry) dispatcherHolder.registrar.instanceManager;
                    CameraSelectorBuilder builder = new CameraSelectorBuilder();
                    // The camera-info filter goes straight into the builder's own filter set,
                    // which is later handed to CameraSelection. LinkedHashSet keeps insertion
                    // order and ignores an equal duplicate.
                    LinkedHashSet set = builder.filters;
                    // A null facing adds no lens requirement; FRONT, BACK, EXTERNAL and UNKNOWN
                    // map to 0, 1, 2 and -1.
                    if (facingMode != null) {
                        switch (facingMode) {
                            case FRONT:
                                builder.requireLensFacing(0);
                                break;
                            case BACK:
                                builder.requireLensFacing(1);
                                break;
                            case EXTERNAL:
                                builder.requireLensFacing(2);
                                break;
                            case UNKNOWN:
                                builder.requireLensFacing(-1);
                                break;
                            default:
                                break;
                        }
                    }
                    if (cameraInfo != null) {
                        set.add(new CameraInfoFilter(cameraInfo));
                    }
                    registry.addInstance(identifier, new CameraSelection(set));
                    // A single null element signals success with no return value.
                    result = CollectionUtils.listOfOne(null);
                } catch (Throwable th) {
                    // A ChannelError is reported as its code, message and details. Any other
                    // throwable is reported as its simple class name, its toString text, and a
                    // string joining its cause and stack trace.
                    if (th instanceof ChannelError) {
                        Object[] values = new Object[3];
                        ChannelError error = (ChannelError) th;
                        values[0] = error.code;
                        values[1] = error.message;
                        values[2] = error.details;
                        result = CollectionUtils.listOf(values);
                    } else {
                        result = CollectionUtils.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                ExceptionUtil.concatFour("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                dispatcher.sendEvent(result);
                return;
            }
            // Same reply shape and error mapping as mode 0, but the stored value is the predefined
            // back selection.
            case 1: {
                arguments.getClass();
                Object idArg = ((List) arguments).get(0);
                idArg.getClass();
                long identifier = ((Long) idArg).longValue();
                List result;
                try {
                    ((InstanceRegistry) dispatcherHolder.registrar.instanceManager).addInstance(identifier, CameraSelection.DEFAULT_BACK);
                    result = CollectionUtils.listOfOne(null);
                } catch (Throwable th) {
                    if (th instanceof ChannelError) {
                        Object[] values = new Object[3];
                        ChannelError error = (ChannelError) th;
                        values[0] = error.code;
                        values[1] = error.message;
                        values[2] = error.details;
                        result = CollectionUtils.listOf(values);
                    } else {
                        result = CollectionUtils.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                ExceptionUtil.concatFour("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                dispatcher.sendEvent(result);
                return;
            }
            // Same as mode 1 except that the predefined front selection is stored.
            case 2: {
                arguments.getClass();
                Object idArg = ((List) arguments).get(0);
                idArg.getClass();
                long identifier = ((Long) idArg).longValue();
                List result;
                try {
                    ((InstanceRegistry) dispatcherHolder.registrar.instanceManager).addInstance(identifier, CameraSelection.DEFAULT_FRONT);
                    result = CollectionUtils.listOfOne(null);
                } catch (Throwable th) {
                    if (th instanceof ChannelError) {
                        Object[] values = new Object[3];
                        ChannelError error = (ChannelError) th;
                        values[0] = error.code;
                        values[1] = error.message;
                        values[2] = error.details;
                        result = CollectionUtils.listOf(values);
                    } else {
                        result = CollectionUtils.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                ExceptionUtil.concatFour("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                dispatcher.sendEvent(result);
                return;
            }
            default: {
                arguments.getClass();
                List list = (List) arguments;
                Object selectionArg = list.get(0);
                // Both the selection and the filter argument list must be non-null; these checks
                // run outside the try and throw without a reply.
                selectionArg.getClass();
                CameraSelection selection = (CameraSelection) selectionArg;
                Object filterArg = list.get(1);
                filterArg.getClass();
                List args = (List) filterArg;
                List result;
                try {
                    // A null dispatcherHolder fails here, inside the try, so it comes back as an
                    // error reply rather than an exception.
                    dispatcherHolder.getClass();
                    // The filter output becomes the only element of the reply.
                    result = CollectionUtils.listOfOne(selection.filter(args));
                } catch (Throwable th) {
                    if (th instanceof ChannelError) {
                        Object[] values = new Object[3];
                        ChannelError error = (ChannelError) th;
                        values[0] = error.code;
                        values[1] = error.message;
                        values[2] = error.details;
                        result = CollectionUtils.listOf(values);
                    } else {
                        result = CollectionUtils.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                ExceptionUtil.concatFour("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                dispatcher.sendEvent(result);
                return;
            }
        }
    }
}
