/*
 * Parcelable record of three texts, a url, a count and two flags, written as a header-framed
 * object with fields numbered 1 to 7 and a MetadataCreator as its CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableMetadata extends SafeParcelableBase {
	public static final Parcelable.Creator<ParcelableMetadata> CREATOR = new MetadataCreator(18);
	public final String title;
	public final String subtitle;
	public final String description;
	public final String url;
	public final int count;
	public final boolean enabled;
	public final boolean visible;

	/**
	 * Parameter order matches the parcel field numbers, with enabled 4, count 5 and url 6, not the
	 * order of the field declarations.
	 */
	public ParcelableMetadata(String title, String subtitle, String description, boolean enabled, int count, String url, boolean visible) {
		this.title = title;
		this.subtitle = subtitle;
		this.description = description;
		this.url = url;
		this.count = count;
		this.enabled = enabled;
		this.visible = visible;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// The position returned here is handed to finishObjectHeader, so every field must be
		// written between these two calls.
		int objectHeaderPosition = ParcelWriter.writeObjectHeader(20293, parcel);
		ParcelWriter.writeString(parcel, 1, this.title);
		ParcelWriter.writeString(parcel, 2, this.subtitle);
		ParcelWriter.writeString(parcel, 3, this.description);
		ParcelWriter.writeFieldHeader(parcel, 4, 4);
		parcel.writeInt(this.enabled ? 1 : 0);
		ParcelWriter.writeFieldHeader(parcel, 5, 4);
		parcel.writeInt(this.count);
		ParcelWriter.writeString(parcel, 6, this.url);
		ParcelWriter.writeFieldHeader(parcel, 7, 4);
		parcel.writeInt(this.visible ? 1 : 0);
		ParcelWriter.finishObjectHeader(objectHeaderPosition, parcel);
	}
}
