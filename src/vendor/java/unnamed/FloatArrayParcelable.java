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
        int i = ParcelWriter.beginSection(20293, dest);
        float[] values = this.values;
        if (values != null) {
            int h = ParcelWriter.beginSection(1, dest);
            dest.writeFloatArray(values);
            ParcelWriter.endSection(h, dest);
        }
        ParcelWriter.endSection(i, dest);
    }

}
