package unnamed

/** A finished HTTP exchange: the reason phrase, the body text ("" when none) and the status code. */
data class HttpResult(val message: String, val body: String, val code: Int)
