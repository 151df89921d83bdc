/*
 * Registers descriptors for fields 1 and 2 of MetricPayload with CodecBinder in a static
 * initializer, which runs once when the class is first initialized, for example on the first read
 * of the shared INSTANCE.
 */
package unnamed;

public final class DeviceMessageCodec implements EncoderFactory {
  public static final DeviceMessageCodec INSTANCE = new DeviceMessageCodec();
  
  static {
    CodecBinder.register(CodecBinder.bindField(MetricPayload.class, new PayloadFieldDescriptor(1, PayloadPolicy.DEFAULT)));
    CodecBinder.register(CodecBinder.bindField(MetricPayload.class, new PayloadFieldDescriptor(2, PayloadPolicy.DEFAULT)));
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
