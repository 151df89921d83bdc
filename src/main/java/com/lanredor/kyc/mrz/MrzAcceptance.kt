package com.lanredor.kyc.mrz

/**
 * Per-session MRZ acceptance for a continuous scan.
 *
 * Two policies run in parallel:
 *
 * 1. **Accept on a strong frame** — a record whose check digits all verify and whose fields look
 *    usable is accepted at once.
 * 2. **Accept by per-position consensus** — otherwise frames vote position-by-position via
 *    [MrzFrameVoter], and the combined record is accepted only once it looks like a real document
 *    number, a real birth date and a real expiry.
 *
 * Call [reset] to start a fresh scan, for example when the viewfinder crop changes.
 */
class MrzAcceptance(
    private val minimumFrames: Int = DEFAULT_MINIMUM_FRAMES,
    private val framesBeforeReset: Int = DEFAULT_FRAMES_BEFORE_RESET
) {
    /**
     * The voter is sized once from minimumFrames and keeps that size across reset calls.
     */
    private val voter = MrzFrameVoter(minimumFrames)
    private var missedFrames = 0

    /** Frames currently combined by the voter. */
    val votingFrames: Int get() = voter.frames

    /**
     * Feeds one frame's parse result ([decoded] is null when nothing MRZ-shaped was read) and
     * returns the resulting decision. Any frame without an MRZ ticks a reset counter; after
     * [framesBeforeReset] of them the state is cleared on the assumption the document has moved
     * away.
     */
    fun offer(decoded: MrzRecord?): Outcome {
        // Misses must be consecutive: any frame that does contain an MRZ sets the counter back to
        // zero further down.
        if (decoded == null) {
            missedFrames += 1
            // With the default of 15, the fifteenth missing frame in a row clears the votes, and
            // counting then begins again from zero.
            if (missedFrames >= framesBeforeReset) {
                voter.reset()
                missedFrames = 0
            }
            return Outcome(accepted = null, best = null, summary = "no MRZ in frame")
        }
        // A readable frame, even one that fails its check digits, shows the document is still in
        // view.
        missedFrames = 0

        // A record whose check digits all verify is accepted at once.
        if (decoded.checks.fullyValid && isAcceptable(decoded)) {
            // This path never touches the voter, so a strong frame does not add to or clear the
            // combined votes.
            return Outcome(
                accepted = decoded,
                best = decoded,
                summary = "accepted ${decoded.format.label} on one frame"
            )
        }

        // Otherwise the frame votes and the combined record is checked.
        voter.offer(decoded.format, decoded.lines)
        // A consensus whose check digits pass but whose fields look unusable is discarded. The
        // frames it was built from keep their votes.
        val accepted = voter.consensus()?.takeIf(::isAcceptable)
        if (accepted != null) {
            // The accepted record is the combined one, while best is still this frame's own parse.
            return Outcome(
                accepted = accepted,
                best = decoded,
                summary = "accepted ${accepted.format.label} by consensus over ${voter.frames} frames"
            )
        }

        // A fully valid frame only reaches this point when its fields failed isAcceptable, and the
        // summary reports exactly that case.
        return Outcome(
            accepted = null,
            best = decoded,
            summary = if (decoded.checks.fullyValid) {
                "${decoded.format.label} check digits pass but fields are unusable"
            } else {
                "${decoded.format.label} ${decoded.checks.passedCount} check digits pass " +
                    "(${decoded.checks.pattern()}); combining frame ${voter.frames} of $minimumFrames"
            }
        )
    }

    /** Starts a fresh scan. */
    fun reset() {
        voter.reset()
        missedFrames = 0
    }

    /**
     * accepted is non-null only once a decision is made. best is null only when the frame held no
     * MRZ.
     */
    data class Outcome(val accepted: MrzRecord?, val best: MrzRecord?, val summary: String)

    companion object {
        /** Default number of frames combined by the voter. */
        const val DEFAULT_MINIMUM_FRAMES = 3

        /** Frames without an MRZ before the session state is discarded. */
        const val DEFAULT_FRAMES_BEFORE_RESET = 15

        /** Whether [record]'s fields look like the real thing at all, check digits aside. */
        private fun isAcceptable(record: MrzRecord): Boolean =
            DOCUMENT_NUMBER.matches(record.accessKeyDocumentNumber) &&
                MrzDates.INSTANCE.isValidCompactDate(record.dateOfBirth) &&
                MrzDates.INSTANCE.isValidCompactDate(record.dateOfExpiry)

        /** A document number is 1–9 characters of A–Z and 0–9. */
        private val DOCUMENT_NUMBER = Regex("[A-Z0-9]{1,9}")
    }
}
