package unnamed;

public final class UnsupportedMessageEncoder implements EncoderFactory {
   public static final UnsupportedMessageEncoder INSTANCE = new UnsupportedMessageEncoder();

   @Override
   public final void encode(Object value, Object context) {
      if (value == null) {
         EncodeInput input = (EncodeInput)context;
         throw null;
      } else {
         throw new ClassCastException();
      }
   }

   static {
      CodecBinder.build(CodecBinder.annotate(ProtoField.class, new ProtoFieldImpl(1, IntEncoding.DEFAULT)));
      CodecBinder.build(CodecBinder.annotate(ProtoField.class, new ProtoFieldImpl(2, IntEncoding.DEFAULT)));
      CodecBinder.build(CodecBinder.annotate(ProtoField.class, new ProtoFieldImpl(3, IntEncoding.DEFAULT)));
   }
}
