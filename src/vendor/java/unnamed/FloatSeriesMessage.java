/*
 * Holds a message with two integer settings and two float lists, filled through static helpers and
 * described to the message runtime through dynamicMethod. Each setter marks its field in
 * presenceBits before storing the value. Before the first add, each adder copies the shared
 * immutable list into a private growable one. The default instance, registered at class load,
 * backs builders and schema requests.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class FloatSeriesMessage extends ProtoMessageBase implements MessageView {
    private static final FloatSeriesMessage DEFAULT_INSTANCE = new FloatSeriesMessage();
    private int presenceBits;
    private int sampleRate;
    private int sampleCount;
    private int extraValue;
    private int extraFlags;
    private ProtoList firstValues;
    /**
     * Both lists start as the same shared empty list, which is why each adder checks mutability
     * before writing.
     */
    private ProtoList secondValues = firstValues = GrowableFloatList.EMPTY;

    static {
        registerDefaultInstance(FloatSeriesMessage.class, DEFAULT_INSTANCE);
    }

    public static MessageBuilder newBuilder() {
        return (MessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setSampleCount(FloatSeriesMessage message, int sampleCount) {
        // Bit 2 marks the sample count as set, and bit 1 marks the sample rate.
        message.presenceBits |= 2;
        message.sampleCount = sampleCount;
    }

    public static void addFirstValue(FloatSeriesMessage message, float value) {
        List firstValues = message.firstValues;
        // An immutable list is replaced by a mutable copy with doubled capacity before adding.
        if (!((MutableListBase) firstValues).mutable) {
            int size = firstValues.size();
            int capacity;
            // Capacity is 10 for an empty list, otherwise twice the size: 4 elements become an
            // array of 8 holding the same 4.
            if (size == 0) {
                capacity = 10;
            } else {
                capacity = size + size;
            }
            GrowableFloatList list = (GrowableFloatList) firstValues;
            if (capacity < list.size) {
                Failures.throwIllegalArgument();
                return;
            }
            // The copy keeps the old size and is marked mutable, so later adds on this message
            // append to it directly.
            message.firstValues = new GrowableFloatList(Arrays.copyOf(list.values, capacity), list.size, true);
        }
        ((GrowableFloatList) message.firstValues).addFloat(value);
    }

    public static void addSecondValue(FloatSeriesMessage message, float value) {
        List secondValues = message.secondValues;
        if (!((MutableListBase) secondValues).mutable) {
            int size = secondValues.size();
            int capacity;
            if (size == 0) {
                capacity = 10;
            } else {
                capacity = size + size;
            }
            GrowableFloatList list = (GrowableFloatList) secondValues;
            if (capacity < list.size) {
                Failures.throwIllegalArgument();
                return;
            }
            message.secondValues = new GrowableFloatList(Arrays.copyOf(list.values, capacity), list.size, true);
        }
        ((GrowableFloatList) message.secondValues).addFloat(value);
    }

    public static void setSampleRate(FloatSeriesMessage message, int sampleRate) {
        message.presenceBits |= 1;
        message.sampleRate = sampleRate;
    }

    @Override
    public final Object dynamicMethod(int method, ProtoMessageBase other) {
        // Operation codes map as follows: 1 returns 1, 3 the schema, 4 a new message, 5 a new
        // builder and 6 the default instance. Any other code, including 2, returns null.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return FloatSeriesMessage.DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(FloatSeriesMessage.DEFAULT_INSTANCE);
                }
                return new FloatSeriesMessage();
            }
            Object[] objects = {"", "", "", "", "", "", ""};
            return new RawMessageSchema(FloatSeriesMessage.DEFAULT_INSTANCE,
                    "",
                    objects);
        }
        return (byte) 1;
    }
}
