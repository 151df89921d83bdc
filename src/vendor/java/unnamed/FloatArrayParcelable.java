/*
 * Parcelable wrapper around a float array, written as one outer section that holds an optional
 * field 1 with the array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class FloatArrayParcelable extends SafeParcelableBase {

    public static final Parcelable.Creator<FloatArrayParcelable> CREATOR = new ParcelableCreator(14);
    public final float[] values;

    public FloatArrayParcelable(float[] values) {
        this.values = values;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The outer section is opened first and closed last, so its recorded size covers every
        // field written in between.
        int headerStart = ParcelWriter.beginSection(20293, dest);
        // A null array writes no field 1 at all, leaving only the empty outer section.
        if (values != null) {
            int fieldStart = ParcelWriter.beginSection(1, dest);
            dest.writeFloatArray(values);
            ParcelWriter.endSection(fieldStart, dest);
        }
        ParcelWriter.endSection(headerStart, dest);
    }

}
