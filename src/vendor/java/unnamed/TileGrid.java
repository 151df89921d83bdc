package unnamed;

public final class TileGrid extends TileComponentSpec {
    public final int format;

    public TileGrid(int tileCount, int componentCount, byte specType, int format) {
        super(tileCount, componentCount, specType);
        this.format = format;
    }

    public int minValue() {
        int min = (Integer) this.defaultValue;
        for (int tile = 0; tile < this.tileCount; tile++) {
            for (int component = 0; component < this.componentCount; component++) {
                int value = ((Integer) valueAt(tile, component)).intValue();
                if (min > value) {
                    min = value;
                }
            }
        }
        return min;
    }

    public boolean allEntriesValid(int tile, int component) {
        TileEntry[] firstEntries = ((TileEntry[][]) valueAt(tile, component))[0];
        TileEntry[] secondEntries = ((TileEntry[][]) valueAt(tile, component))[1];
        for (int index = firstEntries.length - 1; index >= 0; index--) {
            if (!firstEntries[index].isValid() || !secondEntries[index].isValid()) {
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
                for (int tile = 0; tile < this.tileCount; tile++) {
                    for (int component = 0; component < this.componentCount; component++) {
                        TileEntry[][] entries = (TileEntry[][]) valueAt(tile, component);
                        String text = (result + "" + tile + "" + component + ")\n").concat("");
                        for (int index = 0; index < entries[0].length; index++) {
                            StringBuilder builder = ExceptionUtil.builderWith(text, " ");
                            builder.append(entries[0][index]);
                            text = builder.toString();
                        }
                        String rowText = text.concat("");
                        for (int index = 0; index < entries[1].length; index++) {
                            StringBuilder builder = ExceptionUtil.builderWith(rowText, " ");
                            builder.append(entries[1][index]);
                            rowText = builder.toString();
                        }
                        result = rowText.concat("\n");
                    }
                }
                return result;
            default:
                return super.toString();
        }
    }
}
