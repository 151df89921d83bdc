/*
 * Parcelable record of a label, a bounding Rect, a list of points and two scale factors, written
 * through ParcelWriter as one object with fields numbered 1 to 5.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class LabelledBounds extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LabelledBounds> CREATOR = new IndexedCreator(19);
    public final String label;
    public final Rect bounds;
    public final List points;
    public final float scaleX;
    public final float scaleY;

    public LabelledBounds(String label, Rect bounds, ArrayList points, float scaleX, float scaleY) {
        this.label = label;
        this.bounds = bounds;
        this.points = points;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // endObject needs the header value returned here, so every field write has to sit between
        // these two calls.
        int header = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.label);
        ParcelWriter.writeParcelable(parcel, 2, this.bounds, flags);
        ParcelWriter.writeList(parcel, 3, this.points);
        // Each float gets an explicit field header (ids 4 and 5, both with 4 as the last argument)
        // before its raw writeFloat, unlike fields 1 to 3, whose helpers take the id directly.
        ParcelWriter.writeFieldHeader(parcel, 4, 4);
        parcel.writeFloat(this.scaleX);
        ParcelWriter.writeFieldHeader(parcel, 5, 4);
        parcel.writeFloat(this.scaleY);
        ParcelWriter.endObject(header, parcel);
    }
}
