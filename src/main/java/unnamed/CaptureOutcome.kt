package unnamed

/** What a capture screen handed back to the Flutter plug-in: the reply payload, or an error for Dart. */
sealed class CaptureOutcome {
    class Success(val payload: Map<String, Any?>) : CaptureOutcome()

    /**
     * Code and message become the Dart error's code and message; no details are sent.
     */
    class Failure(val code: String, val message: String) : CaptureOutcome()
}
