package unnamed;

/** Device posture with its encoded value. */
public enum DevicePosture {
  UNKNOWN(0),
  POSTURE_FLAT(1),
  POSTURE_HALF_OPENED(2);

  public final int encodedValue;

  DevicePosture(int encodedValue) {
    this.encodedValue = encodedValue;
  }
}
