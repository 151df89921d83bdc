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
      Class<ProtoField> firstType = ProtoField.class;
      IntEncoding firstEncoding = IntEncoding.DEFAULT;
      CodecBinder.build(CodecBinder.annotate(firstType, new ProtoFieldImpl(1, firstEncoding)));
      Class<ProtoField> secondType = ProtoField.class;
      IntEncoding secondEncoding = IntEncoding.DEFAULT;
      CodecBinder.build(CodecBinder.annotate(secondType, new ProtoFieldImpl(2, secondEncoding)));
      Class<ProtoField> thirdType = ProtoField.class;
      IntEncoding thirdEncoding = IntEncoding.DEFAULT;
      CodecBinder.build(CodecBinder.annotate(thirdType, new ProtoFieldImpl(3, thirdEncoding)));
   }
}
