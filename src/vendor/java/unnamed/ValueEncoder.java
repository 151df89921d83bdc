package unnamed;

public final class ValueEncoder implements EncoderFactory {
	public static final ValueEncoder INSTANCE = new ValueEncoder();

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
		CodecBinder.buildDescriptor(CodecBinder.describeField(CodecKeyTwo.class, new CodecSpecTwo(1, CodecDefaultsTwo.DEFAULT)));
		CodecBinder.buildDescriptor(CodecBinder.describeField(CodecKeyTwo.class, new CodecSpecTwo(2, CodecDefaultsTwo.DEFAULT)));
	}
}
