/*
 * Singleton factory whose class initialization creates INSTANCE and then registers three
 * MetricPayload entries, numbered 1 to 3, each using PayloadPolicy.DEFAULT.
 */
package unnamed;

public final class EncoderRegistrar3 implements EncoderFactory {
  public static final EncoderRegistrar3 INSTANCE;

  static {
    // INSTANCE is set before the register calls, so it is not null while they run.
    INSTANCE = new EncoderRegistrar3();


    CodecBinder.register(CodecBinder.fieldEntry(MetricPayload.class, new PayloadFieldDescriptor(1, PayloadPolicy.DEFAULT)));
    CodecBinder.register(CodecBinder.fieldEntry(MetricPayload.class, new PayloadFieldDescriptor(2, PayloadPolicy.DEFAULT)));
    CodecBinder.register(CodecBinder.fieldEntry(MetricPayload.class, new PayloadFieldDescriptor(3, PayloadPolicy.DEFAULT)));
  }

  @Override
  public final void encode(Object value, Object input) {
    if (value == null) {
      EncodeInput encodeInput = (EncodeInput) input;
      throw null;
    }
    throw new ClassCastException();
  }
}
