/*
 * Singleton factory whose class initialization creates INSTANCE and then registers five
 * MetricSample entries with CodecBinder. The registrations run once, when the class is first
 * initialized.
 */
package unnamed;

public final class EncoderRegistrar2 implements EncoderFactory {
  public static final EncoderRegistrar2 INSTANCE;

  static {
    // INSTANCE is set before registration starts, so it is available even while the register calls
    // run.
    INSTANCE = new EncoderRegistrar2();


    // Descriptors are numbered 1 through 5 and registered in that order, all with
    // SamplePolicy.DEFAULT; each new entry needs its own register line here.
    CodecBinder.register(CodecBinder.sampleEntry(MetricSample.class, new SampleFieldDescriptor(1, SamplePolicy.DEFAULT)));
    CodecBinder.register(CodecBinder.sampleEntry(MetricSample.class, new SampleFieldDescriptor(2, SamplePolicy.DEFAULT)));
    CodecBinder.register(CodecBinder.sampleEntry(MetricSample.class, new SampleFieldDescriptor(3, SamplePolicy.DEFAULT)));
    CodecBinder.register(CodecBinder.sampleEntry(MetricSample.class, new SampleFieldDescriptor(4, SamplePolicy.DEFAULT)));
    CodecBinder.register(CodecBinder.sampleEntry(MetricSample.class, new SampleFieldDescriptor(5, SamplePolicy.DEFAULT)));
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
