package unnamed;

public enum HardwareLevel {
   LEVEL3(0),
   EXTERNAL(1),
   FULL(2),
   LEGACY(3),
   LIMITED(4);

   private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
   public static final HardwareLevelCompanion Companion = new HardwareLevelCompanion();
   /**
    * The raw value is the number each constant is built with; it is kept apart from ordinal(),
    * though here the two agree: FULL has raw 2 and ordinal 2, and LEVEL3 has raw 0 and ordinal 0.
    */
   private final int raw;

   /**
    * Compare or persist by getRaw, not ordinal; reordering constants changes ordinal but keeps
    * raw.
    */
   public final int getRaw() {
      return this.raw;
   }

   private HardwareLevel(int raw) {
      this.raw = raw;
   }
}
