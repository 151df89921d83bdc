/*
 * The int kind fixed at construction picks what an instance does. As a MessageHandler it reads
 * call arguments from a list, runs one operation (camera or zoom state, option lookup, image
 * planes, closing a frame, building a result or a point, reading a value), and sends a single
 * reply through the dispatcher. ReplyUtils.wrapResult builds the reply on success and wrapError on
 * failure, so failures inside the call reach the receiver as data. Bad arguments fail before the
 * try and propagate as exceptions. The static helpers each build a message and throw, so a caller
 * can end a branch with one call.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

public final class ResultDispatcher implements ValueMapper, MessageHandler
{
    /**
     * Selects the branch in onMessage. Values 16 through 25 each have their own case, and every
     * other value runs the default branch, which reads a WrappedValue.
     */
    public final int kind;

    public ResultDispatcher(int kind)
    {
        this.kind = kind;
    }

    public ResultDispatcher(Object owner, int kind)
    {
        this.kind = kind;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original throwable leaves unchanged. Declaring a RuntimeException return lets callers
        // write throw sneakyThrow(t), so the compiler treats the branch as ending.
        throw (T) thrown;
    }

    /**
     * Throws a CodedException made with 0. None of the static helpers in this class returns
     * normally.
     */
    public static void throwCodedException() {
        throw new CodedException(0);
    }

    public static void throwInvalidKeySpec(Object detail) throws InvalidKeySpecException {
        // A null detail throws a NullPointerException at detail.toString(), before the
        // InvalidKeySpecException is created.
        throw new InvalidKeySpecException(detail.toString());
    }

    public static void throwUnsupportedKeyType(Object publicKey, Object privateKey) throws NoSuchAlgorithmException {
        // Both keys are joined by string concatenation, so null prints as "null". For example,
        // keys A and B give "Unsupported key type public: A, private: B".
        throw new NoSuchAlgorithmException("Unsupported key type public: " + publicKey + ", private: " + privateKey);
    }

    public static void throwMessageException(String message) {
        // The try catches the MessageException it has just thrown and rethrows it through
        // sneakyThrow. This way the method needs no throws clause whatever MessageException
        // extends, and the caller still gets that same exception object.
        try {
            throw new MessageException(message);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void throwInvalidKeySpecSentence(String prefix, Object value) throws InvalidKeySpecException {
        // Example: prefix "Bad length " and value 7 give the message "Bad length 7.".
        throw new InvalidKeySpecException(new StringBuilder(prefix).append(value).append(".").toString());
    }

    public static void throwIllegalArgumentWithChar(String prefix, Object value, int suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);

        // The int suffix is cast to char and appended as one character, not as digits. For
        // example, prefix "Expected ", value 3 and suffix 41 give "Expected 3)".
        throw new IllegalArgumentException(sb.append((char) suffix).toString());
    }

    public static void throwIllegalArgument(String prefix, Object first, Object second, Object third) {
        // The three values follow the prefix with no separators, so any spacing must already be
        // inside the arguments.
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
    }

    public static void throwIllegalStateParts(String prefix, Object first, Object second, Object third, Object fourth) {
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString());
    }

    public static void throwIllegalStateFromBuilder(StringBuilder sb, Object first, Object second) {
        // Appends to the caller's own builder, so that builder still holds first and second after
        // the throw.
        sb.append(first);

        throw new IllegalStateException(sb.append(second).toString());
    }

    public static void throwRuntime(Throwable cause) {
        // The cause is wrapped, so code that catches this must call getCause() to reach the
        // original.
        throw new RuntimeException(cause);
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwError(String message) {
        throw new Error(message);
    }

    public static void throwIllegalState(String prefix, Object value) {
        // StringBuilder.append writes a null value as the text "null".
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    public static void throwIllegalStateText(String prefix, Object value) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIllegalStateMessage(String prefix, Object value) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    @Override
    // Reads the call arguments from the list and replies with either the wrapped result or the wrapped error.
    public void onMessage(Object args, TaskDispatcher dispatcher) {
        // Every branch follows the same order: check and cast the arguments, run one call inside
        // the try, turn any Throwable into an error reply, then send the reply once after the try.
        List response;
        switch (kind) {
            case 16: {
                // getClass() acts as a null check. A null argument list or a null element throws a
                // NullPointerException here, outside the try, so it reaches the caller of
                // onMessage instead of becoming an error reply. A failed cast behaves the same
                // way.
                args.getClass();
                Object arg = ((List) args).get(0);
                arg.getClass();
                ValueProvider provider = (ValueProvider) arg;

                try {
                    Object value = provider.provide();
                    // A successful call becomes a success reply through wrapResult, even when it
                    // returns null.
                    response = ReplyUtils.wrapResult(value);
                } catch (Throwable thr) {
                    // A ChannelError keeps its own code, message and details as a three-element
                    // error reply.
                    if (thr instanceof ChannelError) {
                        ChannelError error = (ChannelError) thr;
                        response = ReplyUtils.wrapError(new Object[]{error.code, error.message, error.details});
                    } else {
                        // Any other Throwable, Errors included because the catch takes Throwable,
                        // becomes three strings. These are the simple class name, toString(), and
                        // a text that StringHelper.joinParts builds from "Cause: ", the cause, ",
                        // Stacktrace: " and the stack trace from Log.getStackTraceString.
                        response = ReplyUtils.wrapError(new String[]{thr.getClass().getSimpleName(), thr.toString(),
                                StringHelper.joinParts("Cause: ", thr.getCause(), ", Stacktrace: ", Log.getStackTraceString(thr))});
                    }
                }

                // Sent after the try, so exactly one reply goes out whether the call succeeded or
                // failed.
                dispatcher.sendEvent(response);
                break;
            }
            case 17: {
                args.getClass();
                Object arg = ((List) args).get(0);
                arg.getClass();
                CameraInfoHandle cameraInfo = (CameraInfoHandle) arg;

                try {
                    // The camera state is wrapped with the CAMERA_STATE tag. Case 18 does the same
                    // with the zoom state and ZOOM_STATE, so the two cases differ only in the
                    // getter and the tag.
                    final Object cameraState = new TypedLiveData(cameraInfo.getCameraState(), LiveDataType.CAMERA_STATE);
                    response = ReplyUtils.wrapResult(cameraState);
                } catch (Throwable thr) {
                    if (thr instanceof ChannelError) {
                        ChannelError error = (ChannelError) thr;
                        response = ReplyUtils.wrapError(new Object[]{error.code, error.message, error.details});
                    } else {
                        response = ReplyUtils.wrapError(new String[]{thr.getClass().getSimpleName(), thr.toString(),
                                StringHelper.joinParts("Cause: ", thr.getCause(), ", Stacktrace: ", Log.getStackTraceString(thr))});
                    }
                }

                dispatcher.sendEvent(response);
                break;
            }
            case 18: {
                args.getClass();
                Object arg = ((List) args).get(0);
                arg.getClass();
                CameraInfoHandle cameraInfo = (CameraInfoHandle) arg;

                try {
                    final Object zoomState = new TypedLiveData(cameraInfo.getZoomState(), LiveDataType.ZOOM_STATE);
                    response = ReplyUtils.wrapResult(zoomState);
                } catch (Throwable thr) {
                    if (thr instanceof ChannelError) {
                        ChannelError error = (ChannelError) thr;
                        response = ReplyUtils.wrapError(new Object[]{error.code, error.message, error.details});
                    } else {
                        response = ReplyUtils.wrapError(new String[]{thr.getClass().getSimpleName(), thr.toString(),
                                StringHelper.joinParts("Cause: ", thr.getCause(), ", Stacktrace: ", Log.getStackTraceString(thr))});
                    }
                }

                dispatcher.sendEvent(response);
                break;
            }
            case 19: {
                args.getClass();
                List list = (List) args;

                Object setterArg = list.get(0);
                setterArg.getClass();
                OptionSetter setter = (OptionSetter) setterArg;

                Object keyArg = list.get(1);
                keyArg.getClass();
                // The cast to the raw CaptureRequest.Key type checks only that the element is a
                // Key, not the type of value the key holds.
                CaptureRequest.Key key = (CaptureRequest.Key) keyArg;

                try {
                    // The key conversion sits inside the try, so if it throws, the result is an
                    // error reply rather than an exception.
                    OptionKeyType optionKeyType = OptionKeyFactory.fromCaptureKey(key);
                    response = ReplyUtils.wrapResult(setter.options.retrieve(optionKeyType, null));
                } catch (Throwable thr) {
                    if (thr instanceof ChannelError) {
                        ChannelError error = (ChannelError) thr;
                        response = ReplyUtils.wrapError(new Object[]{error.code, error.message, error.details});
                    } else {
                        response = ReplyUtils.wrapError(new String[]{thr.getClass().getSimpleName(), thr.toString(),
                                StringHelper.joinParts("Cause: ", thr.getCause(), ", Stacktrace: ", Log.getStackTraceString(thr))});
                    }
                }

                dispatcher.sendEvent(response);
                break;
            }
            case 20: {
                args.getClass();
                Object arg = ((List) args).get(0);
                arg.getClass();
                ImageFrame frame = (ImageFrame) arg;

                try {
                    // Arrays.asList gives a fixed-size list view over the array that getPlanes
                    // returns.
                    response = ReplyUtils.wrapResult(Arrays.asList(frame.getPlanes()));
                } catch (Throwable thr) {
                    if (thr instanceof ChannelError) {
                        ChannelError error = (ChannelError) thr;
                        response = ReplyUtils.wrapError(new Object[]{error.code, error.message, error.details});
                    } else {
                        response = ReplyUtils.wrapError(new String[]{thr.getClass().getSimpleName(), thr.toString(),
                                StringHelper.joinParts("Cause: ", thr.getCause(), ", Stacktrace: ", Log.getStackTraceString(thr))});
                    }
                }

                dispatcher.sendEvent(response);
                break;
            }
            case 21: {
                args.getClass();
                Object arg = ((List) args).get(0);
                arg.getClass();
                // The frame is cast to ImageFrame but held as an AutoCloseable, whose close() is
                // declared to throw Exception. The Throwable catch covers that.
                AutoCloseable frame = (ImageFrame) arg;

                try {
                    frame.close();
                    // A successful close replies with a null result.
                    response = ReplyUtils.wrapResult(null);
                } catch (Throwable thr) {
                    if (thr instanceof ChannelError) {
                        ChannelError error = (ChannelError) thr;
                        response = ReplyUtils.wrapError(new Object[]{error.code, error.message, error.details});
                    } else {
                        response = ReplyUtils.wrapError(new String[]{thr.getClass().getSimpleName(), thr.toString(),
                                StringHelper.joinParts("Cause: ", thr.getCause(), ", Stacktrace: ", Log.getStackTraceString(thr))});
                    }
                }

                dispatcher.sendEvent(response);
                break;
            }
            case 22: {
                args.getClass();
                List list = (List) args;

                Object firstArg = list.get(0);
                firstArg.getClass();
                // The cast needs a boxed Long, so an element that arrives as an Integer, such as 5
                // instead of 5L, throws a ClassCastException here, outside the try.
                long first = (Long) firstArg;

                Object secondArg = list.get(1);
                secondArg.getClass();
                long second = (Long) secondArg;

                Object itemsArg = list.get(2);
                itemsArg.getClass();
                List items = (List) itemsArg;

                try {
                    response = ReplyUtils.wrapResult(ResultFactory.create(first, second, items));
                } catch (Throwable thr) {
                    if (thr instanceof ChannelError) {
                        ChannelError error = (ChannelError) thr;
                        response = ReplyUtils.wrapError(new Object[]{error.code, error.message, error.details});
                    } else {
                        response = ReplyUtils.wrapError(new String[]{thr.getClass().getSimpleName(), thr.toString(),
                                StringHelper.joinParts("Cause: ", thr.getCause(), ", Stacktrace: ", Log.getStackTraceString(thr))});
                    }
                }

                dispatcher.sendEvent(response);
                break;
            }
            case 23: {
                args.getClass();
                Object arg = ((List) args).get(0);
                arg.getClass();
                ScaledValue scaled = (ScaledValue) arg;

                try {
                    // The value is cast to double before boxing, so a success reply from this case
                    // always carries a Double.
                    response = ReplyUtils.wrapResult((double) scaled.value);
                } catch (Throwable thr) {
                    if (thr instanceof ChannelError) {
                        ChannelError error = (ChannelError) thr;
                        response = ReplyUtils.wrapError(new Object[]{error.code, error.message, error.details});
                    } else {
                        response = ReplyUtils.wrapError(new String[]{thr.getClass().getSimpleName(), thr.toString(),
                                StringHelper.joinParts("Cause: ", thr.getCause(), ", Stacktrace: ", Log.getStackTraceString(thr))});
                    }
                }

                dispatcher.sendEvent(response);
                break;
            }
            case 24: {
                args.getClass();
                List list = (List) args;

                Object factoryArg = list.get(0);
                factoryArg.getClass();
                PointFactory factory = (PointFactory) factoryArg;

                Object xArg = list.get(1);
                xArg.getClass();
                // Coordinates must arrive as Double and are then narrowed to float, which can
                // round. For example, 0.1 becomes the nearest float, about 0.10000000149.
                double x = (Double) xArg;

                Object yArg = list.get(2);
                yArg.getClass();
                double y = (Double) yArg;

                float xF = (float) x;
                float yF = (float) y;

                try {
                    // The third argument is fixed at 0.15F. Case 25 differs only in reading this
                    // size from the fourth element.
                    response = ReplyUtils.wrapResult(factory.createPoint(xF, yF, 0.15F));
                } catch (Throwable thr) {
                    if (thr instanceof ChannelError) {
                        ChannelError error = (ChannelError) thr;
                        response = ReplyUtils.wrapError(new Object[]{error.code, error.message, error.details});
                    } else {
                        response = ReplyUtils.wrapError(new String[]{thr.getClass().getSimpleName(), thr.toString(),
                                StringHelper.joinParts("Cause: ", thr.getCause(), ", Stacktrace: ", Log.getStackTraceString(thr))});
                    }
                }

                dispatcher.sendEvent(response);
                break;
            }
            case 25: {
                args.getClass();
                List list = (List) args;

                Object factoryArg = list.get(0);
                factoryArg.getClass();
                PointFactory factory = (PointFactory) factoryArg;

                Object xArg = list.get(1);
                xArg.getClass();
                double x = (Double) xArg;

                Object yArg = list.get(2);
                yArg.getClass();
                double y = (Double) yArg;

                Object sizeArg = list.get(3);
                sizeArg.getClass();
                double size = (Double) sizeArg;

                float xF = (float) x;
                float yF = (float) y;
                float sizeF = (float) size;

                try {
                    response = ReplyUtils.wrapResult(factory.createPoint(xF, yF, sizeF));
                } catch (Throwable thr) {
                    if (thr instanceof ChannelError) {
                        ChannelError error = (ChannelError) thr;
                        response = ReplyUtils.wrapError(new Object[]{error.code, error.message, error.details});
                    } else {
                        response = ReplyUtils.wrapError(new String[]{thr.getClass().getSimpleName(), thr.toString(),
                                StringHelper.joinParts("Cause: ", thr.getCause(), ", Stacktrace: ", Log.getStackTraceString(thr))});
                    }
                }

                dispatcher.sendEvent(response);
                break;
            }
            default: {
                args.getClass();
                Object arg = ((List) args).get(0);
                arg.getClass();
                // Any kind without its own case lands here, and the reply carries the
                // WrappedValue's value field as it is.
                WrappedValue wrapped = (WrappedValue) arg;

                try {
                    response = ReplyUtils.wrapResult(wrapped.value);
                } catch (Throwable thr) {
                    if (thr instanceof ChannelError) {
                        ChannelError error = (ChannelError) thr;
                        response = ReplyUtils.wrapError(new Object[]{error.code, error.message, error.details});
                    } else {
                        response = ReplyUtils.wrapError(new String[]{thr.getClass().getSimpleName(), thr.toString(),
                                StringHelper.joinParts("Cause: ", thr.getCause(), ", Stacktrace: ", Log.getStackTraceString(thr))});
                    }
                }

                dispatcher.sendEvent(response);
                break;
            }
        }
    }

    @Override
    public Object apply(Object obj) {
        // The method returns null for any input, but a non-null argument that is not a List still
        // throws a ClassCastException at this cast.
        List list = (List) obj;
        SharedConfig config = ConfigDefaults.SHARED;
        return null;
    }
}
