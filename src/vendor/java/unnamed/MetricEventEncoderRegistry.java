/*
 * Singleton encoder factory. When the class is first initialized, its static initializer registers
 * six auxiliary codec bindings on MetricEvent, numbered 1 through 6 with default settings. Its
 * encode method throws on every path.
 */
package unnamed;

public final class MetricEventEncoderRegistry implements EncoderFactory {
    public static final MetricEventEncoderRegistry INSTANCE = new MetricEventEncoderRegistry();

    static {
        CodecBinder.register(CodecBinder.bindAux(
            MetricEvent.class,
            new AuxCodecSpec(1, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.bindAux(
            MetricEvent.class,
            new AuxCodecSpec(2, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.bindAux(
            MetricEvent.class,
            new AuxCodecSpec(3, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.bindAux(
            MetricEvent.class,
            new AuxCodecSpec(4, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.bindAux(
            MetricEvent.class,
            new AuxCodecSpec(5, AuxCodecDefaults.DEFAULT)));
        CodecBinder.register(CodecBinder.bindAux(
            MetricEvent.class,
            new AuxCodecSpec(6, AuxCodecDefaults.DEFAULT)));
    }

    /**
     * A null message still casts input to EncodeInput, so input of another type fails with
     * ClassCastException; otherwise throw null raises a NullPointerException, and encode never
     * returns normally.
     */
    @Override
    public final void encode(Object message, Object input) {
        // Every non-null message is rejected as the wrong type.
        if (message == null) {
            EncodeInput context = (EncodeInput) input;
            throw null;
        }
        throw new ClassCastException();
    }
}
