/*
 * Registers codec specs numbered 1, 2 and 3 for MetricEvent with CodecBinder, each using
 * AuxCodecDefaults.DEFAULT, in a static initializer that runs once when the class is first
 * initialized, such as on reading INSTANCE.
 */
package unnamed;

public final class ParamsMessageCodec implements EncoderFactory {
  public static final ParamsMessageCodec INSTANCE = new ParamsMessageCodec();
  static {
    CodecBinder.register(CodecBinder.bindSpec(MetricEvent.class, new AuxCodecSpec(1, AuxCodecDefaults.DEFAULT)));
    CodecBinder.register(CodecBinder.bindSpec(MetricEvent.class, new AuxCodecSpec(2, AuxCodecDefaults.DEFAULT)));
    CodecBinder.register(CodecBinder.bindSpec(MetricEvent.class, new AuxCodecSpec(3, AuxCodecDefaults.DEFAULT)));
  }
  // Every call fails: a null value throws NullPointerException, any other value ClassCastException.
  @Override
  public final void encode(Object value, Object options) {
    if (value == null) {
      EncodeTarget target = (EncodeTarget) options;
      throw null;
    }
    throw new ClassCastException();
  }
}
