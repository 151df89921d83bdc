package com.lanredor.kyc

import android.nfc.Tag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import unnamed.NfcReadCoroutine
import unnamed.ParsingFunction

/*
 * Reading session class
 */
class BlinkPassportReadSession {
    /**
     * Marked volatile so a write from one thread becomes visible to readers on other threads.
     */
    @Volatile private var closed = false

    internal val mutex: Mutex = Mutex()

    internal var passportKey: BlinkPassportKey? = null

    /** Set once the PACE probe broke a session for [passportKey]; the next attempt skips it. */
    internal var paceProbeDone = false

    /*
     * Reads the passport chip on the given tag using the given key
     */
    suspend fun read(
        tag: Tag,
        key: BlinkPassportKey,
        onProgress: (BlinkPassportStage) -> Unit = ParsingFunction.sessionStageSkipper as (BlinkPassportStage) -> Unit
    ): BlinkPassportChip =
        withContext(Dispatchers.IO) {
            // Uses the session's stage skipper by default; BlinkPassportReader passes its own
            // instead.
            NfcReadCoroutine.readPassportSession(this@BlinkPassportReadSession, key, tag, onProgress)
        }
}
