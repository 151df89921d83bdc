/*
 * Holds color, button, scrim and layout settings plus a few flags and optional strings, and writes
 * and reads them through a Parcel. writeToParcel and Creator.createFromParcel must keep the same
 * field order and types, because a Parcel carries no field names and any mismatch shifts every
 * later value.
 */
package com.lanredor.kyc

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

/**
 * buttonColor and buttonTextColor default to whatever accent and onAccent end up as, so a caller
 * setting only accent also recolors the button.
 */
data class BlinkTheme(
    val accent: Int = 0xFF22C55E.toInt(),
    val background: Int = 0xFF0F1729.toInt(),
    val text: Int = 0xFFF4F6FB.toInt(),
    val onAccent: Int = 0xFF08131F.toInt(),
    val buttonColor: Int = accent,
    val buttonTextColor: Int = onAccent,
    val buttonCornerRadiusDp: Float = 12f,
    val scrimColor: Int = Color.BLACK,
    val scrimOpacity: Float = 0.5f,
    val instructionPosition: BlinkInstructionPosition = BlinkInstructionPosition.BOTTOM,
    val showCaptureOnboarding: Boolean = true,
    val disableSecureWindow: Boolean = false,
    val brandName: String? = null,
    val privacyPolicyUrl: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(accent)
        parcel.writeInt(background)
        parcel.writeInt(text)
        parcel.writeInt(onAccent)
        parcel.writeInt(buttonColor)
        parcel.writeInt(buttonTextColor)
        parcel.writeFloat(buttonCornerRadiusDp)
        parcel.writeInt(scrimColor)
        parcel.writeFloat(scrimOpacity)
        // The enum travels as its name; createFromParcel rebuilds it with valueOf, which throws on
        // an unknown name, and the !! throws on null.
        parcel.writeString(instructionPosition.name)
        // Booleans are written as 1 or 0 and read back with nonzero meaning true.
        parcel.writeInt(if (showCaptureOnboarding) 1 else 0)
        parcel.writeInt(if (disableSecureWindow) 1 else 0)
        parcel.writeString(brandName)
        parcel.writeString(privacyPolicyUrl)
    }

    class Creator : Parcelable.Creator<BlinkTheme> {
        override fun createFromParcel(parcel: Parcel) = BlinkTheme(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readFloat(),
            parcel.readInt(),
            parcel.readFloat(),
            BlinkInstructionPosition.valueOf(parcel.readString()!!),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
        )

        override fun newArray(size: Int): Array<BlinkTheme?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlinkTheme> = Creator()
    }
}
