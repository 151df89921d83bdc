/*
 * Suspends until the mutex is free, then returns an Unlocker holding it.
 */
package unnamed

class LockProvider {
    val mutex = Mutex()

    suspend fun acquire(): Unlocker {
        mutex.lock()
        return Unlocker(mutex)
    }
}
