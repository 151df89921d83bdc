package unnamed;

/** Interface for enums that carry an assigned number. */
public interface ProtoEnum {
	/** Returns the enum's assigned number. */
	int getNumber();
	
	/** Returns the constant of the given enum class with the given number, or null. */
	public static ProtoEnum forNumber(final int n, final Class clazz) {
		// clazz must be an enum class, or getEnumConstants returns null and the loop throws. With
		// duplicate numbers, the first declared constant wins.
		final Object[] enumConstants = clazz.getEnumConstants();
		for (int length = enumConstants.length, i = 0; i < length; ++i) {
			final Object o = enumConstants[i];
			if (o instanceof ProtoEnum && ((ProtoEnum) o).getNumber() == n) {
				return (ProtoEnum) o;
			}
		}
		return null;
	}
}
