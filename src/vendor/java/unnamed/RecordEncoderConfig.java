/*
 * A singleton encoder whose static block registers three TraceSpan descriptors with ProtoRegistry,
 * numbered 1, 2 and 3, each with SpanPolicy.DEFAULT. Registration runs once when the class is
 * initialized.
 */
package unnamed;

public final class RecordEncoderConfig implements Encoder {
    public static final RecordEncoderConfig INSTANCE = new RecordEncoderConfig();

    static {
        ProtoRegistry.describe(ProtoRegistry.spanProperties(TraceSpan.class, new SpanFieldDescriptor(1, SpanPolicy.DEFAULT)));
        ProtoRegistry.describe(ProtoRegistry.spanProperties(TraceSpan.class, new SpanFieldDescriptor(2, SpanPolicy.DEFAULT)));
        ProtoRegistry.describe(ProtoRegistry.spanProperties(TraceSpan.class, new SpanFieldDescriptor(3, SpanPolicy.DEFAULT)));
    }

    @Override // unnamed.Encoder
    public final void encode(Object value, Object options) {
        if (value == null) {
            EncodingContext context = (EncodingContext) options;
            throw null;
        }
        throw new ClassCastException();
    }
}
