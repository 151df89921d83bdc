/*
 * Holds a fixed set of values (an item array, two parts, two strings, a scale and a flag) and
 * writes them into an Android Parcel as numbered fields inside one object. Reading back goes
 * through the shared CREATOR. writeToParcel opens the object, writes fields 2 through 8 in order,
 * then closes it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableStatusBundle extends ParcelableBase
{
    public static final Parcelable.Creator<ParcelableStatusBundle> CREATOR = new IndexedCreator(19);
    public final float scale;
    public final BundleItem[] items;
    public final BundlePart primary;
    public final BundlePart secondary;
    public final String label;
    public final String tag;
    public final boolean enabled;
    
    public ParcelableStatusBundle(final BundleItem[] items, final BundlePart primary, final BundlePart secondary, final String label, final float scale, final String tag, final boolean enabled) {
        this.items = items;
        this.primary = primary;
        this.secondary = secondary;
        this.label = label;
        this.scale = scale;
        this.tag = tag;
        this.enabled = enabled;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // The value beginObject returns must be passed to finishObject at the end, and every field
        // is written between those two calls.
        final int header = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeTypedArray(parcel, 2, this.items, flags);
        ParcelWriter.writeParcelable(parcel, 3, this.primary, flags);
        ParcelWriter.writeParcelable(parcel, 4, this.secondary, flags);
        ParcelWriter.writeString(parcel, 5, this.label);
        // Float and boolean fields get a header naming the field and a size of 4, which matches
        // the four bytes written right after it.
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeFloat(this.scale);
        ParcelWriter.writeString(parcel, 7, this.tag);
        ParcelWriter.writeHeader(parcel, 8, 4);
        // The boolean is stored as the int 1 for true and 0 for false.
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.finishObject(header, parcel);
    }
}
