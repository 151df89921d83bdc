package unnamed;

public final class TileGrid extends TileComponentSpec {
    public final int format;

    public TileGrid(int i, int i2, byte b, int i3) {
        super(i, i2, b);
        this.format = i3;
    }

    public int minValue() {
        int intValue = (Integer) this.defaultValue;
        for (int i = 0; i < this.tileCount; i++) {
            for (int i2 = 0; i2 < this.componentCount; i2++) {
                int intValue2 = ((Integer) valueAt(i, i2)).intValue();
                if (intValue > intValue2) {
                    intValue = intValue2;
                }
            }
        }
        return intValue;
    }

    public boolean allEntriesValid(int i, int i2) {
        TileEntry[] firstEntries = ((TileEntry[][]) valueAt(i, i2))[0];
        TileEntry[] secondEntries = ((TileEntry[][]) valueAt(i, i2))[1];
        for (int length = firstEntries.length - 1; length >= 0; length--) {
            if (!firstEntries[length].isValid() || !secondEntries[length].isValid()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        switch (this.format) {
            case 6:
                StringBuilder sb = new StringBuilder("nTiles=");
                sb.append(this.tileCount);
                sb.append("\nnComp=");
                String result = ExceptionUtil.appendToString(sb, this.componentCount, "\n\n");
                for (int i = 0; i < this.tileCount; i++) {
                    for (int i2 = 0; i2 < this.componentCount; i2++) {
                        TileEntry[][] entries = (TileEntry[][]) valueAt(i, i2);
                        String text = (result + "" + i + "" + i2 + ")\n").concat("");
                        for (int i3 = 0; i3 < entries[0].length; i3++) {
                            StringBuilder sb2 = ExceptionUtil.builderWith(text, " ");
                            sb2.append(entries[0][i3]);
                            text = sb2.toString();
                        }
                        String concat = text.concat("");
                        for (int i4 = 0; i4 < entries[1].length; i4++) {
                            StringBuilder sb3 = ExceptionUtil.builderWith(concat, " ");
                            sb3.append(entries[1][i4]);
                            concat = sb3.toString();
                        }
                        result = concat.concat("\n");
                    }
                }
                return result;
            default:
                return super.toString();
        }
    }
}
