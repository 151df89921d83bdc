package unnamed

/**
 * Applies no delay itself and only calls execute on the timer.
 */
private suspend fun delayedCall(timer: Timer) {
    timer.execute()
}
