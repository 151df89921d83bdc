package unnamed

class LockProvider {
    val mutex = Mutex()

    /**
     * Suspends until the mutex is free; the returned Unlocker holds the lock to release.
     */
    suspend fun acquire(): Unlocker {
        val lock = mutex
        lock.lock()
        return Unlocker(lock)
    }
}
