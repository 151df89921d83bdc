/*
 * One method that turns a ConverterInput into a ConvertedValue.
 */
package unnamed;

public interface ValueConverter {
    ConvertedValue convert(ConverterInput input);
}
