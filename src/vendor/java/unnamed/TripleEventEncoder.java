/*
 * Singleton EncoderFactory whose static initializer builds field descriptors for CodecKeyTwo field
 * numbers 1, 2 and 3 when the class loads.
 */
package unnamed;

public final class TripleEventEncoder implements EncoderFactory {

    public static final TripleEventEncoder INSTANCE = new TripleEventEncoder();

    static {
        // Each descriptor comes from an annotation property map keyed by CodecKeyTwo.class that
        // holds a CodecSpecTwo with that number and the DEFAULT setting; none of the results is
        // stored.
        CodecBinder.toFieldDescriptor(CodecBinder.annotationPropertyMap(CodecKeyTwo.class,
                new CodecSpecTwo(1, CodecDefaultsTwo.DEFAULT)));
        CodecBinder.toFieldDescriptor(CodecBinder.annotationPropertyMap(CodecKeyTwo.class,
                new CodecSpecTwo(2, CodecDefaultsTwo.DEFAULT)));
        CodecBinder.toFieldDescriptor(CodecBinder.annotationPropertyMap(CodecKeyTwo.class,
                new CodecSpecTwo(3, CodecDefaultsTwo.DEFAULT)));
    }

    @Override
    public void encode(Object value, Object input) {
        if (value == null) {
            // the cast alone may fail before the null is thrown
            EncodeInput context = (EncodeInput) input;
            throw null;
        }
        throw new ClassCastException();
    }
}
