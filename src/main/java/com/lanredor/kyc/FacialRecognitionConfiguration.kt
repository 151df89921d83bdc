/*
 * Holds the facial-recognition settings and lets them pass through an Android Parcel.
 * writeToParcel writes each nullable field as a 0/1 presence flag followed by its value, stores
 * enums by constant name and booleans as 0/1 ints, and Creator.createFromParcel reads them back in
 * the same sequence. Any change to the field order or encoding must be made in both methods
 * together, or every later field is read from the wrong position.
 */
package com.lanredor.kyc

import android.os.Parcel
import android.os.Parcelable

data class FacialRecognitionConfiguration(
    val faceScanMinimumMatchLevel: Int? = null,
    val faceReadMinimumMatchLevel: Int? = null,
    val auditTrailImageObfuscation: ObfuscationType? = null,
    val maxAttempts: Int = 3,
    val allowClosedEyes: Boolean = false,
    val oneToNVerification: Boolean = false,
    val activeLivenessEnabled: Boolean = false,
    val disableLivenessGesture: LivenessGesture? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A null field writes only 0. A value such as 7 writes 1 and then 7, so the reader
            // consumes the flag before it decides whether to read a value.
            if (faceScanMinimumMatchLevel == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(faceScanMinimumMatchLevel)
            }
            if (faceReadMinimumMatchLevel == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(faceReadMinimumMatchLevel)
            }
            if (auditTrailImageObfuscation == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                // Only the constant's name goes into the parcel. On read, valueOf throws if the
                // name matches no constant of the enum.
                parcel.writeString(auditTrailImageObfuscation.name)
            }
            // Non-null fields are written bare with no flag, so the reader must take them in this
            // exact order.
            parcel.writeInt(maxAttempts)
            parcel.writeInt(if (allowClosedEyes) 1 else 0)
            parcel.writeInt(if (oneToNVerification) 1 else 0)
            parcel.writeInt(if (activeLivenessEnabled) 1 else 0)
            if (disableLivenessGesture == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeString(disableLivenessGesture.name)
            }
        }

        class Creator : Parcelable.Creator<FacialRecognitionConfiguration> {
            override fun createFromParcel(parcel: Parcel): FacialRecognitionConfiguration {
                // Constructor arguments are evaluated left to right, so each readInt or readString
                // call here consumes the parcel in the order writeToParcel wrote it.
                return FacialRecognitionConfiguration(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else ObfuscationType.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) LivenessGesture.valueOf(parcel.readString()!!) else null
                )
            }

            override fun newArray(size: Int): Array<FacialRecognitionConfiguration?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FacialRecognitionConfiguration> = Creator()
        }
}
