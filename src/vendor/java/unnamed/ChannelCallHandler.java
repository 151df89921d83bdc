package unnamed;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Dispatches channel calls by mode: 0 custom selector, 1 default back, 2 default front, other
 * modes filter camera infos.
 */
public final class ChannelCallHandler implements MessageHandler {
    public final int mode;
    public final DispatcherHolder channel;

    public ChannelCallHandler(DispatcherHolder dispatcherHolder, int i) {
        this.mode = i;
        this.channel = dispatcherHolder;
    }

    @Override
    public final void handle(Object arguments, TaskDispatcher dispatcher) {
        int i = this.mode;
        DispatcherHolder dispatcherHolder = this.channel;
        switch (i) {
            case 0: {
                // Fails fast with NullPointerException on null arguments, before any registry
                // change.
                arguments.getClass();
                List list = (List) arguments;
                Object obj = list.get(0);
                obj.getClass();
                // The first argument is the identifier under which the new selection is
                // registered.
                long j = ((Long) obj).longValue();
                FacingMode facingMode = (FacingMode) list.get(1);
                CameraInfoProxy cameraInfo = (CameraInfoProxy) list.get(2);
                List result;
                try {
                    // Every failure is caught and sent back as a result instead of escaping the
                    // handler.
                    InstanceRegistry registry = (InstanceRegistry) dispatcherHolder.registrar.instanceManager;
                    CameraSelectorBuilder builder = new CameraSelectorBuilder();
                    LinkedHashSet set = builder.filters;
                    // A null facing mode adds no lens requirement, so all lenses match.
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
                    registry.addInstance(j, new CameraSelection(set));
                    // A single-null list signals success to the caller.
                    result = CollectionUtils.listOfOne(null);
                } catch (Throwable th) {
                    // Channel errors keep their own code, message and details; other throwables
                    // become class name, text and cause plus stack trace.
                    if (th instanceof ChannelError) {
                        Object[] values = new Object[3];
                        ChannelError error = (ChannelError) th;
                        String message = error.message;
                        Object details = error.details;
                        values[0] = error.code;
                        values[1] = message;
                        values[2] = details;
                        result = CollectionUtils.listOf(values);
                    } else {
                        result = CollectionUtils.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                                ExceptionUtil.concatFour("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                // Exactly one reply is sent per call, for success and failure alike.
                dispatcher.sendEvent(result);
                return;
            }
            case 1: {
                arguments.getClass();
                Object obj2 = ((List) arguments).get(0);
                obj2.getClass();
                long j2 = ((Long) obj2).longValue();
                List list2;
                try {
                    ((InstanceRegistry) dispatcherHolder.registrar.instanceManager).addInstance(j2, CameraSelection.DEFAULT_BACK);
                    list2 = CollectionUtils.listOfOne(null);
                } catch (Throwable th2) {
                    if (th2 instanceof ChannelError) {
                        Object[] values = new Object[3];
                        ChannelError error = (ChannelError) th2;
                        String message = error.message;
                        Object details = error.details;
                        values[0] = error.code;
                        values[1] = message;
                        values[2] = details;
                        list2 = CollectionUtils.listOf(values);
                    } else {
                        list2 = CollectionUtils.listOf(new String[]{th2.getClass().getSimpleName(), th2.toString(),
                                ExceptionUtil.concatFour("Cause: ", th2.getCause(), ", Stacktrace: ", Log.getStackTraceString(th2))});
                    }
                }
                dispatcher.sendEvent(list2);
                return;
            }
            case 2: {
                arguments.getClass();
                Object obj3 = ((List) arguments).get(0);
                obj3.getClass();
                long j3 = ((Long) obj3).longValue();
                List list3;
                try {
                    ((InstanceRegistry) dispatcherHolder.registrar.instanceManager).addInstance(j3, CameraSelection.DEFAULT_FRONT);
                    list3 = CollectionUtils.listOfOne(null);
                } catch (Throwable th3) {
                    if (th3 instanceof ChannelError) {
                        Object[] values = new Object[3];
                        ChannelError error = (ChannelError) th3;
                        String message = error.message;
                        Object details = error.details;
                        values[0] = error.code;
                        values[1] = message;
                        values[2] = details;
                        list3 = CollectionUtils.listOf(values);
                    } else {
                        list3 = CollectionUtils.listOf(new String[]{th3.getClass().getSimpleName(), th3.toString(),
                                ExceptionUtil.concatFour("Cause: ", th3.getCause(), ", Stacktrace: ", Log.getStackTraceString(th3))});
                    }
                }
                dispatcher.sendEvent(list3);
                return;
            }
            default: {
                arguments.getClass();
                List list4 = (List) arguments;
                Object obj4 = list4.get(0);
                obj4.getClass();
                CameraSelection selection = (CameraSelection) obj4;
                Object obj5 = list4.get(1);
                obj5.getClass();
                List args = (List) obj5;
                List list5;
                try {
                    // Only checks the holder is non-null; the filter result itself does not use
                    // it.
                    dispatcherHolder.getClass();
                    list5 = CollectionUtils.listOfOne(selection.filter(args));
                } catch (Throwable th4) {
                    if (th4 instanceof ChannelError) {
                        Object[] values = new Object[3];
                        ChannelError error = (ChannelError) th4;
                        String message = error.message;
                        Object details = error.details;
                        values[0] = error.code;
                        values[1] = message;
                        values[2] = details;
                        list5 = CollectionUtils.listOf(values);
                    } else {
                        list5 = CollectionUtils.listOf(new String[]{th4.getClass().getSimpleName(), th4.toString(),
                                ExceptionUtil.concatFour("Cause: ", th4.getCause(), ", Stacktrace: ", Log.getStackTraceString(th4))});
                    }
                }
                dispatcher.sendEvent(list5);
                return;
            }
        }
    }
}
