/*
 * Parcelable value holding a text block's string, bounding Rect, lines, language and points,
 * written as five numbered fields inside one header.
 */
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

    public TextBlockParcel(String text, Rect bounds, List lines, String language, List points) {
        this.text = text;
        this.bounds = bounds;
        this.lines = lines;
        this.language = language;
        this.points = points;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start position returned here is what finishHeader needs at the end to close the
        // header around the fields.
        int headerStart = ParcelWriter.beginHeader(20293, parcel);
        // Field ids 1 to 5 are written in order; changing an id changes what a reader of the
        // parcel sees.
        ParcelWriter.writeString(parcel, 1, this.text);
        // flags is forwarded so the Rect is written under the same Parcelable flags as this
        // object.
        ParcelWriter.writeParcelable(parcel, 2, this.bounds, flags);
        ParcelWriter.writeList(parcel, 3, this.lines);
        ParcelWriter.writeString(parcel, 4, this.language);
        ParcelWriter.writeList(parcel, 5, this.points);
        ParcelWriter.finishHeader(headerStart, parcel);
    }
}
