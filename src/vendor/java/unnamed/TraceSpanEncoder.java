package unnamed;

public final class TraceSpanEncoder implements MessageEncoder {
    public static final TraceSpanEncoder INSTANCE = new TraceSpanEncoder();

    static {
        ProtoRegistry.register(ProtoRegistry.createSpanKey(TraceSpan.class, new SpanFieldDescriptor(1, SpanPolicy.DEFAULT)));
        ProtoRegistry.register(ProtoRegistry.createSpanKey(TraceSpan.class, new SpanFieldDescriptor(2, SpanPolicy.DEFAULT)));
    }

    @Override
    public void encode(Object instance, Object context) {
        // No value can be encoded: null fails with a NullPointerException, anything else with a ClassCastException.
        if (instance == null) {
            EncodingContext enc = (EncodingContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
