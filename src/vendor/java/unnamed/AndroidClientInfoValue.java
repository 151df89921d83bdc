/*
 * Immutable value of twelve device and build descriptors with field-by-field equality, a hash
 * mixed with the multiplier 1000003, and a labelled string form. equals and hashCode call a method
 * on every field, so instances that are compared or hashed need all fields non-null; the
 * constructor does not check this.
 */
package unnamed;

public final class AndroidClientInfoValue extends ClientInfoBase {
	public final Integer sdkVersion;
	public final String model;
	public final String hardware;
	public final String device;
	public final String product;
	public final String osBuild;
	public final String manufacturer;
	public final String fingerprint;
	public final String locale;
	public final String country;
	public final String mccMnc;
	public final String applicationBuild;

	public AndroidClientInfoValue(
		Integer sdkVersion,
		String model,
		String hardware,
		String device,
		String product,
		String osBuild,
		String manufacturer,
		String fingerprint,
		String locale,
		String country,
		String mccMnc,
		String applicationBuild
	) {
		this.sdkVersion = sdkVersion;
		this.model = model;
		this.hardware = hardware;
		this.device = device;
		this.product = product;
		this.osBuild = osBuild;
		this.manufacturer = manufacturer;
		this.fingerprint = fingerprint;
		this.locale = locale;
		this.country = country;
		this.mccMnc = mccMnc;
		this.applicationBuild = applicationBuild;
	}

	@Override
	public final boolean equals(Object obj) {
		// The same reference returns true at once; otherwise only another AndroidClientInfoValue
		// with all twelve fields equal matches.
		if (obj != this) {
			if (obj instanceof AndroidClientInfoValue) {
				AndroidClientInfoValue other = (AndroidClientInfoValue) obj;
				// A null field in this instance throws a NullPointerException here, while a null
				// field only in other just makes that field's equals call return false.
				return this.sdkVersion.equals(other.sdkVersion)
					&& this.model.equals(other.model)
					&& this.hardware.equals(other.hardware)
					&& this.device.equals(other.device)
					&& this.product.equals(other.product)
					&& this.osBuild.equals(other.osBuild)
					&& this.manufacturer.equals(other.manufacturer)
					&& this.fingerprint.equals(other.fingerprint)
					&& this.locale.equals(other.locale)
					&& this.country.equals(other.country)
					&& this.mccMnc.equals(other.mccMnc)
					&& this.applicationBuild.equals(other.applicationBuild);
			}
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Each step multiplies the running value by 1000003 and xors in the next field's hash,
		// with int overflow wrapping; for two fields a and b the pattern is ((a.hashCode() ^
		// 1000003) * 1000003) ^ b.hashCode().
		int result = (((((((((((this.sdkVersion.hashCode() ^ 1000003) * 1000003 ^ this.model.hashCode())
			* 1000003 ^ this.hardware.hashCode()) * 1000003 ^ this.device.hashCode())
			* 1000003 ^ this.product.hashCode()) * 1000003 ^ this.osBuild.hashCode())
			* 1000003 ^ this.manufacturer.hashCode()) * 1000003 ^ this.fingerprint.hashCode())
			* 1000003 ^ this.locale.hashCode()) * 1000003 ^ this.country.hashCode())
			* 1000003 ^ this.mccMnc.hashCode()) * 1000003;
		return this.applicationBuild.hashCode() ^ result;
	}

	@Override
	public final String toString() {
		// The label reads AndroidClientInfo, and CodecBinder.finishString receives the last field
		// value and the closing brace.
		StringBuilder builder = new StringBuilder("AndroidClientInfo{sdkVersion=");
		builder = builder.append(this.sdkVersion).append(", model=").append(this.model).append(", hardware=").append(this.hardware).append(", device=").append(this.device).append(", product=").append(this.product).append(", osBuild=").append(this.osBuild).append(", manufacturer=").append(this.manufacturer).append(", fingerprint=").append(this.fingerprint).append(", locale=").append(this.locale).append(", country=").append(this.country).append(", mccMnc=").append(this.mccMnc).append(", applicationBuild=");
		return CodecBinder.finishString(builder, this.applicationBuild, "}");
	}
}
