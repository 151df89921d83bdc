/*
 * Encoder factory that, on class initialization, registers descriptors for fields 1 to 3 of
 * CodecKeyTwo with default settings. encode throws NullPointerException for a null value and
 * ClassCastException otherwise.
 */
package unnamed;

public final class ServiceConfigEncoder implements EncoderFactory {
	public static final ServiceConfigEncoder INSTANCE = new ServiceConfigEncoder();

	static {
		CodecBinder.register(CodecBinder.describeField(CodecKeyTwo.class, new CodecSpecTwo(1, CodecDefaultsTwo.DEFAULT)));
		CodecBinder.register(CodecBinder.describeField(CodecKeyTwo.class, new CodecSpecTwo(2, CodecDefaultsTwo.DEFAULT)));
		CodecBinder.register(CodecBinder.describeField(CodecKeyTwo.class, new CodecSpecTwo(3, CodecDefaultsTwo.DEFAULT)));
	}

	@Override
	public final void encode(Object value, Object output) {
		if (value == null) {
			EncoderContext context = (EncoderContext) output;
			throw null;
		}
		throw new ClassCastException();
	}
}
