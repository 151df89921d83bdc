/*
 * Encoder whose encode never completes normally. A null value ends in a NullPointerException or a
 * failed cast of into, and any other value throws ClassCastException. Loading the class builds
 * seven field descriptors for EventKey with the default settings.
 */
package unnamed;

public final class EventFullEncoder implements EncoderFactory {
	public static final EventFullEncoder INSTANCE = new EventFullEncoder();

	@Override
	public final void encode(Object value, Object into) {
		if (value == null) {
			// the context cast may fail first; otherwise a null value always ends in an NPE
			EncodeInput context = (EncodeInput) into;
			throw null;
		}
		// Non-null values are never encoded here.
		throw new ClassCastException();
	}

	static {
		// The descriptors differ only in field number, 1 through 7, and share one key class and
		// default.
		Class<EventKey> keyClass = EventKey.class;
		EventDefaults defaults = EventDefaults.DEFAULT;
		CodecBinder.buildDescriptor(CodecBinder.describeEventField(keyClass, new EventFieldSpec(1, defaults)));
		CodecBinder.buildDescriptor(CodecBinder.describeEventField(keyClass, new EventFieldSpec(2, defaults)));
		CodecBinder.buildDescriptor(CodecBinder.describeEventField(keyClass, new EventFieldSpec(3, defaults)));
		CodecBinder.buildDescriptor(CodecBinder.describeEventField(keyClass, new EventFieldSpec(4, defaults)));
		CodecBinder.buildDescriptor(CodecBinder.describeEventField(keyClass, new EventFieldSpec(5, defaults)));
		CodecBinder.buildDescriptor(CodecBinder.describeEventField(keyClass, new EventFieldSpec(6, defaults)));
		CodecBinder.buildDescriptor(CodecBinder.describeEventField(keyClass, new EventFieldSpec(7, defaults)));
	}
}
