/*
 * Parcelable holder of a version, id, name and token.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class Credentials extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Credentials> CREATOR = new ParcelCreator(10);
    public final String id;
    public final String name;
    public final String token;
    public final int version;

    public Credentials(int version, String id, String name, String token) {
        this.version = version;
        this.id = id;
        this.name = name;
        this.token = token;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be passed to finishObject, which closes the object after
        // all four fields are written.
        int start = ParcelWriter.beginObject(20293, parcel);

        // version
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);

        // Fields 2 to 4 carry the strings in the order id, name, token.
        ParcelWriter.writeString(parcel, 2, this.id);
        ParcelWriter.writeString(parcel, 3, this.name);
        ParcelWriter.writeString(parcel, 4, this.token);
        ParcelWriter.finishObject(start, parcel);
    }
}
