package unnamed;

/** A function mapping a {@code double} input to a {@code double} result. */
public interface DoubleMapper {

  /**
   * Returns the result for the given {@code double} input.
   *
   * @param value The input to the mapper.
   * @return The result for the given input.
   */
  public double apply(double value);
}
