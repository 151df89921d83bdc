/*
 * Collects facial-recognition settings through chained setters and turns them into a
 * FacialRecognitionConfiguration with build(). The defaults match those of the configuration's
 * constructor. The range-checked setters log a warning and return null instead of the builder on
 * bad input. A chain written with ?. therefore skips the remaining calls, and the rejected field
 * keeps its previous value.
 */
package com.lanredor.kyc

import android.util.Log

class FacialRecognitionConfigurationBuilder {

    private var faceScanMinimumMatchLevel: Int? = null

    private var faceReadMinimumMatchLevel: Int? = null

    private var auditTrailImageObfuscation: ObfuscationType? = null

    private var maxAttempts: Int = 3

    private var allowClosedEyes: Boolean = false

    private var oneToNVerification: Boolean = false

    private var activeLivenessEnabled: Boolean = false

    private var disableLivenessGesture: LivenessGesture? = null

    fun setFaceScanMinimumMatchLevel(matchLevel: Int): FacialRecognitionConfigurationBuilder? {
        // Zero is accepted. A value such as -1 logs a warning and returns null, leaving the stored
        // level unchanged.
        return if (matchLevel >= 0) {
            faceScanMinimumMatchLevel = matchLevel
            this
        } else {
            Log.w("BlinkKyc", "matchLevel must be zero or greater")
            null
        }
    }

    fun setFaceReadMinimumMatchLevel(matchLevel: Int): FacialRecognitionConfigurationBuilder? {
        return if (matchLevel >= 0) {
            faceReadMinimumMatchLevel = matchLevel
            this
        } else {
            Log.w("BlinkKyc", "matchLevel must be zero or greater")
            null
        }
    }

    fun enableAuditTrailImageObfuscation(type: ObfuscationType): FacialRecognitionConfigurationBuilder {
        auditTrailImageObfuscation = type
        return this
    }

    fun setMaxAttempts(attempts: Int): FacialRecognitionConfigurationBuilder? {
        // Only 1, 2 or 3 pass. A value of 0 or 4 logs a warning and returns null, and maxAttempts
        // keeps its prior value, which is 3 by default.
        return if (attempts in 1..3) {
            maxAttempts = attempts
            this
        } else {
            Log.w("BlinkKyc", "maxAttempts must be between 1 and 3")
            null
        }
    }

    /**
     * This flag, like the other boolean switches here, is one-way: no method in this builder sets
     * it back to false.
     */
    fun allowClosedEyes(): FacialRecognitionConfigurationBuilder {
        allowClosedEyes = true
        return this
    }

    fun enableOneToNVerification(): FacialRecognitionConfigurationBuilder {
        oneToNVerification = true
        return this
    }

    /**
     * Calling this with no argument still clears any gesture stored by an earlier call, because
     * the null default is assigned.
     */
    fun enableActiveLiveness(gesture: LivenessGesture? = null): FacialRecognitionConfigurationBuilder {
        activeLivenessEnabled = true
        disableLivenessGesture = gesture
        return this
    }

    /**
     * Each call builds a new configuration from the current fields, so the builder can be changed
     * and built again.
     */
    fun build(): FacialRecognitionConfiguration {
        return FacialRecognitionConfiguration(
            faceScanMinimumMatchLevel = faceScanMinimumMatchLevel,
            faceReadMinimumMatchLevel = faceReadMinimumMatchLevel,
            auditTrailImageObfuscation = auditTrailImageObfuscation,
            maxAttempts = maxAttempts,
            allowClosedEyes = allowClosedEyes,
            oneToNVerification = oneToNVerification,
            activeLivenessEnabled = activeLivenessEnabled,
            disableLivenessGesture = disableLivenessGesture

        )
    }
}
