package com.lanredor.kyc.scan

/**
 * The images produced by one capture.
 *
 * equals and hashCode are identity-based rather than comparing the
 * arrays.
 */
internal data class CaptureArtifacts(
    /** The full camera frame. */
    val image: ByteArray,
    /** The tracked document crop, or `null` when there is none. */
    val crop: ByteArray?,
    /** What the engine saw and decided. */
    val verdict: FrameVerdict,
    /** The bytes to upload. */
    val upload: ByteArray
) {
    /**
     * Only the same instance is equal, so two captures holding identical bytes still differ;
     * content comparison of large arrays is never done.
     */
    override fun equals(other: Any?): Boolean = this === other

    /**
     * Kept consistent with identity equals, so hash-based sets treat each capture as distinct.
     */
    override fun hashCode(): Int = System.identityHashCode(this)

    override fun toString(): String =
        "CaptureArtifacts(image=${image.contentToString()}, " +
            "crop=${crop?.contentToString()}, verdict=$verdict, " +
            "upload=${upload.contentToString()})"
}
