package unnamed

import com.lanredor.kyc.mrz.MrzDisambiguationKt

/**
 * Yields every variant of [text] in which the characters at [indices] are replaced by
 * each combination of their confusable alternatives.
 */
fun enumerateMrzCandidates(
    indices: List<Int>,
    text: String,
): Sequence<String> = sequence {
    // Every index must have an entry in the confusable table; getValue throws otherwise.
    val choices = indices.map { index ->
        MrzDisambiguationKt.`access$getCONFUSABLE$p`().getValue(text[index])
    }

    // Counters act as a mixed-radix odometer, last index fastest. Two positions with 2 and 3
    // choices yield 6 strings; empty indices yield text once.
    val counters = IntArray(indices.size)
    do {
        val chars = text.toCharArray()
        for (i in indices.indices) {
            chars[indices[i]] = choices[i][counters[i]]
        }
        yield(String(chars))
        var position = indices.size - 1
        while (position >= 0 && ++counters[position] >= choices[position].size) {
            counters[position] = 0
            position--
        }
    } while (position >= 0)
}
