/*
 * Three performance modes, each given a fixed number by its constructor. getNumber returns that
 * number rather than the ordinal, so reordering the constants keeps their numbers.
 */
package unnamed;

public enum PerformanceMode implements NumberedEnum {
  /** <code>UNKNOWN_PERFORMANCE = 0;</code> */
  UNKNOWN_PERFORMANCE(0),

  /** <code>FAST = 1;</code> */
  FAST(1),

  /** <code>ACCURATE = 2;</code> */
  ACCURATE(2),
  ;

  @Override
  public final int getNumber() {
    return value;
  }

  private final int value;

  private PerformanceMode(int value) {
    this.value = value;
  }
}
