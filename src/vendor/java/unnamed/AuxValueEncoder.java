package unnamed;

public final class AuxValueEncoder implements EncoderFactory {
	/**
	 * Created before the static block at the end runs, since static initializers run in textual
	 * order.
	 */
	public static final AuxValueEncoder INSTANCE = new AuxValueEncoder();

	/**
	 * Never completes normally. A null value ends in an exception, and any other value throws
	 * ClassCastException.
	 */
	@Override
	public final void encode(Object value, Object into) {
		if (value == null) {
			// the context cast may fail first; otherwise a null value always ends in an NPE
			EncodeInput context = (EncodeInput) into;
			throw null;
		}
		throw new ClassCastException();
	}

	static {
		// Descriptors for field numbers 1 and 2 are built once, when the class loads.
		CodecBinder.buildDescriptor(CodecBinder.describeAuxField(AuxCodecKey.class, new AuxCodecSpec(1, AuxCodecDefaults.DEFAULT)));
		CodecBinder.buildDescriptor(CodecBinder.describeAuxField(AuxCodecKey.class, new AuxCodecSpec(2, AuxCodecDefaults.DEFAULT)));
	}
}
