/*
 * Encoder factory whose class initialization registers, through CodecBinder, descriptors for
 * fields 1 through 8 of MetricPayload, all with the default payload policy.
 */
package unnamed;

public final class CaptureModeEncoder implements EncoderFactory {
	public static final CaptureModeEncoder INSTANCE = new CaptureModeEncoder();

	static {
		CodecBinder.register(CodecBinder.describePayloadField(MetricPayload.class, new PayloadFieldDescriptor(1, PayloadPolicy.DEFAULT)));
		CodecBinder.register(CodecBinder.describePayloadField(MetricPayload.class, new PayloadFieldDescriptor(2, PayloadPolicy.DEFAULT)));
		CodecBinder.register(CodecBinder.describePayloadField(MetricPayload.class, new PayloadFieldDescriptor(3, PayloadPolicy.DEFAULT)));
		CodecBinder.register(CodecBinder.describePayloadField(MetricPayload.class, new PayloadFieldDescriptor(4, PayloadPolicy.DEFAULT)));
		CodecBinder.register(CodecBinder.describePayloadField(MetricPayload.class, new PayloadFieldDescriptor(5, PayloadPolicy.DEFAULT)));
		CodecBinder.register(CodecBinder.describePayloadField(MetricPayload.class, new PayloadFieldDescriptor(6, PayloadPolicy.DEFAULT)));
		CodecBinder.register(CodecBinder.describePayloadField(MetricPayload.class, new PayloadFieldDescriptor(7, PayloadPolicy.DEFAULT)));
		CodecBinder.register(CodecBinder.describePayloadField(MetricPayload.class, new PayloadFieldDescriptor(8, PayloadPolicy.DEFAULT)));
	}

	/**
	 * encode never returns normally. A null value throws NullPointerException through throw null
	 * once the output cast succeeds, and any other value throws ClassCastException.
	 */
	@Override
	public final void encode(Object value, Object output) {
		if (value == null) {
			EncoderContext context = (EncoderContext) output;
			throw null;
		}
		throw new ClassCastException();
	}
}
