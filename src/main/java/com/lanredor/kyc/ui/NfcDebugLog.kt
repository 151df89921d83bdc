package com.lanredor.kyc.ui

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.SystemClock
import android.util.Log

/**
 * A human-readable trace of an NFC chip read, kept so a failed scan can be exported
 * instead of vanishing into logcat.
 *
 * Entries are collected only while [enabled] is set ([attachTo] sets it for debuggable
 * builds) and are cleared on [begin] before each scan.
 */
internal object NfcDebugLog {
    enum class Level { INFO, WARN, ERROR }

    data class Entry(
        val sinceStartMs: Long,
        val level: Level,
        val message: String,
    )

    private const val TAG = "BlinkPassportNfc"
    private const val MAX_ENTRIES = 400

    /** Whether entries are recorded; [attachTo] sets it from the debuggable flag. */
    @Volatile var enabled = false
    /**
     * Guarded by lock; the observer is called outside the lock so a callback that takes a snapshot
     * cannot deadlock.
     */
    private val entries = ArrayDeque<Entry>()
    private var startTimeMs = 0L
    private val lock = Any()

    @Volatile private var observer: (() -> Unit)? = null

    /** Called with no arguments whenever the entry list changes (or is cleared). */
    fun observe(observer: (() -> Unit)?) {
        this.observer = observer
    }

    fun attachTo(context: Context) {
        val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        enabled = debuggable
    }

    /** Starts a fresh collection window — call at the beginning of every chip read. */
    fun begin() {
        synchronized(lock) {
            entries.clear()
            startTimeMs = SystemClock.elapsedRealtime()
        }
        // The observer is told about the clear too, so a shown log empties at the start of each
        // read.
        observer?.invoke()
    }

    /** Empties the log and tells the observer. */
    fun clear() {
        synchronized(lock) { entries.clear() }
        observer?.invoke()
    }

    fun i(message: String) {
        Log.i(TAG, message)
        append(Level.INFO, message)
    }

    fun w(
        message: String,
        throwable: Throwable? = null,
    ) {
        if (throwable != null) Log.w(TAG, message, throwable) else Log.w(TAG, message)
        append(Level.WARN, message + describeThrowable(throwable))
    }

    fun e(
        message: String,
        throwable: Throwable? = null,
    ) {
        if (throwable != null) Log.e(TAG, message, throwable) else Log.e(TAG, message)
        append(Level.ERROR, message + describeThrowable(throwable))
    }

    fun snapshot(): List<Entry> =
        synchronized(lock) {
            entries.toList()
        }

    fun isEmpty(): Boolean = synchronized(lock) { entries.isEmpty() }

    /** The whole trace as one exportable text block. */
    fun render(): String =
        snapshot().joinToString("\n") { entry ->
            val tag =
                when (entry.level) {
                    Level.INFO -> "I"
                    Level.WARN -> "W"
                    Level.ERROR -> "E"
                }
            "%6.1fs  %s  %s".format((entry.sinceStartMs.toDouble() / 1000), tag, entry.message)
        }

    private fun append(
        level: Level,
        message: String,
    ) {
        // When disabled, messages still go to logcat but nothing is recorded or reported to the
        // observer.
        if (!enabled) return
        synchronized(lock) {
            // If append runs before any begin, the first entry starts the clock, so times are
            // never measured from zero uptime.
            if (startTimeMs == 0L) startTimeMs = SystemClock.elapsedRealtime()
            entries.addLast(Entry(SystemClock.elapsedRealtime() - startTimeMs, level, message))
            // The deque keeps only the newest MAX_ENTRIES (400) entries and drops the oldest
            // first.
            while (entries.size > MAX_ENTRIES) entries.removeFirst()
        }
        observer?.invoke()
    }

    /** Compact form of a throwable and its causes, appended to the entry message. */
    private fun describeThrowable(throwable: Throwable?): String {
        if (throwable == null) return ""
        // Only the throwable and up to three causes are listed, outermost first, such as "
        // [IOException: timeout <- SocketException]".
        return generateSequence(throwable) { it.cause }
            .take(4)
            .joinToString(" <- ", " [", "]") { t -> t::class.java.simpleName + (t.message?.let { ": $it" } ?: "") }
    }
}
