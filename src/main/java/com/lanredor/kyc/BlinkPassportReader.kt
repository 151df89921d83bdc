package com.lanredor.kyc

import android.nfc.Tag
import unnamed.ParsingFunction

/*
 * Passport main read method
 */
object BlinkPassportReader {
    // Private session instance
    private val session = BlinkPassportReadSession()

    /*
     * Reads the passport chip on the given tag using the given key
     */
    suspend fun read(
        tag: Tag,
        key: BlinkPassportKey,
        onProgress: (BlinkPassportStage) -> Unit = ParsingFunction.readerStageSkipper as (BlinkPassportStage) -> Unit
    ): BlinkPassportChip = session.read(tag, key, onProgress)
}
