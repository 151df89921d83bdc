package unnamed

import com.lanredor.kyc.scan.Point

/** One quadrilateral the document detector built from line pairs, with its score. */
internal data class Candidate(val points: List<Point>, val score: Float, val paperVotes: Int)
