package unnamed;

/** A field read with its check digit: the value, what follows it in the row, and whether the digit verifies. */
public final class CheckedField {
    public final String value;
    public final String remainder;
    /**
     * The value is kept even when valid is false, so callers must check the flag before trusting
     * it.
     */
    public final boolean valid;

    public CheckedField(String value, String remainder, boolean valid) {
        this.value = value;
        this.remainder = remainder;
        this.valid = valid;
    }
}
