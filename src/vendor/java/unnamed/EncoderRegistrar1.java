/*
 * Singleton factory whose class initialization creates INSTANCE and then registers three
 * CodecKeyTwo entries, numbered 1 to 3, each with CodecDefaultsTwo.DEFAULT. These registrations
 * run once, when the class is first initialized.
 */
package unnamed;

public final class EncoderRegistrar1 implements EncoderFactory {
  public static final EncoderRegistrar1 INSTANCE;

  static {
    // INSTANCE is assigned before any register call, so it is already set while they run.
    INSTANCE = new EncoderRegistrar1();


    CodecBinder.register(CodecBinder.entry(CodecKeyTwo.class, new CodecSpecTwo(1, CodecDefaultsTwo.DEFAULT)));
    CodecBinder.register(CodecBinder.entry(CodecKeyTwo.class, new CodecSpecTwo(2, CodecDefaultsTwo.DEFAULT)));
    CodecBinder.register(CodecBinder.entry(CodecKeyTwo.class, new CodecSpecTwo(3, CodecDefaultsTwo.DEFAULT)));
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
