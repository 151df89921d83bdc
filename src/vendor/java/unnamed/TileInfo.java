/*
 * Holds the numbers of one tile-part header and formats them as a labeled, multi-line report. The
 * report begins with headerBytes followed by " bytes) ---". Each field then gets its own padded
 * label line.
 */
package unnamed;

public final class TileInfo {
    public int tileIndex;

    public int tilePartIndex;

    public int numTileParts;

    public int tilePartLength;

    public int headerBytes;

    @Override
    public final String toString() {
        var buf = new StringBuilder("");
        buf = StringHelper.appendNumberAndText(buf, headerBytes, " bytes) ---\n");
        buf = StringHelper.appendText(buf, "Tile index         : ");
        buf = StringHelper.appendNumberAndText(buf, tileIndex, "\n");
        buf = StringHelper.appendText(buf, "Tile-part length   : ");
        buf = StringHelper.appendNumberAndText(buf, tilePartLength, " bytes\n");
        buf = StringHelper.appendText(buf, "Tile-part index    : ");
        buf = StringHelper.appendNumberAndText(buf, tilePartIndex, "\n");
        buf = StringHelper.appendText(buf, "Num. of tile-parts : ");
        // concat adds a second newline after the last field, so the text ends with a blank line.
        return buf.append(numTileParts).append("\n").toString().concat("\n");
    }
}
