package unnamed;

/** Interface for enums that carry an assigned number. */
public interface NumberedEnum {
  /** Returns the enum's assigned number. */
  int getNumber();
}
