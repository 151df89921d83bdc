package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class Credentials extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Credentials> CREATOR = new ParcelCreator(10);
    public final String id;
    public final String name;
    public final String token;
    public final int version;

    public Credentials(int i, String str, String str2, String str3) {
        this.version = i;
        this.id = str;
        this.name = str2;
        this.token = str3;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // start must reach finishObject, which closes the object opened here.
        int start = ParcelWriter.beginObject(20293, parcel);

        // version
        ParcelWriter.writeHeader(parcel, 1, 4);
        int i2 = this.version;
        parcel.writeInt(i2);

        ParcelWriter.writeString(parcel, 2, this.id);
        ParcelWriter.writeString(parcel, 3, this.name);
        ParcelWriter.writeString(parcel, 4, this.token);
        ParcelWriter.finishObject(start, parcel);
    }
}
