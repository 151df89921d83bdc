/*
 * Suspends while the given timer runs its execute call.
 */
package unnamed

private suspend fun executeTimer(timer: Timer) {
    timer.execute()
}
