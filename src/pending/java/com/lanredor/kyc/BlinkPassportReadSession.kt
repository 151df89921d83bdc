package com.lanredor.kyc

import android.nfc.Tag
import unnamed.DocumentRef
import unnamed.ParsingFunction
import unnamed.a93
import unnamed.n91
import unnamed.p91
import unnamed.readPassportChip
import unnamed.x50

/*
 * Reading session class
 */
class BlinkPassportReadSession {
    /**
     * Marked volatile so a write from one thread becomes visible to readers on other threads.
     */
    @Volatile private var closed = false

    private val mutex: n91 = p91()

    private var passportKey: BlinkPassportKey? = null

    /*
     * Reads the passport chip on the given tag using the given key
     */
    suspend fun read(
        tag: Tag,
        key: BlinkPassportKey,
        so: DocumentRef = ParsingFunction.passportStageOne
    ): Any? =
        a93.e(x50.K) {
            // Uses the stage-one parsing reference by default; BlinkPassportReader passes stage
            // two instead.
            readPassportChip(key = key, tag = tag, stageOne = so)
        }
}
