package com.lanredor.kyc

/** Integrator-supplied capture: the document picture and the liveness frames for [liveness]'s actions. */
interface CaptureHooks {
    /**
     * Both calls suspend, so an integrator can await its own camera screens inside them.
     */
    suspend fun document(): ByteArray

    suspend fun liveness(actions: List<String>): List<ByteArray>
}
