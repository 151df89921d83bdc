package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class TextBlockParcel extends ParcelableBase {
    public static final Parcelable.Creator<TextBlockParcel> CREATOR = new ParcelCreator(21);
    public final String text;
    public final Rect bounds;
    public final List lines;
    public final String language;
    public final List points;

    public TextBlockParcel(String str, Rect rect, List list, String str2, List list2) {
        this.text = str;
        this.bounds = rect;
        this.lines = list;
        this.language = str2;
        this.points = list2;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int g = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.text);
        ParcelWriter.writeParcelable(parcel, 2, this.bounds, i);
        ParcelWriter.writeList(parcel, 3, this.lines);
        ParcelWriter.writeString(parcel, 4, this.language);
        ParcelWriter.writeList(parcel, 5, this.points);
        ParcelWriter.finishHeader(g, parcel);
    }
}
