package unnamed;

/** Where a format keeps its document number: the line, the first and last column, and the check digit's column. */
public final class DocumentNumberSpan {
    public final int lineIndex;
    public final int start;
    /**
     * end is the last column, inclusive, so a number in columns 5 to 13 is nine characters.
     */
    public final int end;
    public final int checkDigitIndex;

    public DocumentNumberSpan(int lineIndex, int start, int end, int checkDigitIndex) {
        this.lineIndex = lineIndex;
        this.start = start;
        this.end = end;
        this.checkDigitIndex = checkDigitIndex;
    }
}
