/*
 * Builds a read-only table, once when the class loads, of letters and digits that OCR confuses;
 * MrzDisambiguation uses it to choose which document-number columns to vary. Each kept pair is
 * entered in both directions as a sorted list without duplicates. For example, '0' ends up mapped
 * to [D, O, Q] and 'O' to [0].
 */
package com.lanredor.kyc.mrz;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class MrzDisambiguationKt {
    public static final Map confusableMap;

    static {
        Map builder = new LinkedHashMap();
        for (Pair pair : (List<Pair>) CollectionsKt.listOf(new Pair('O', '0'), new Pair('Q', '0'), new Pair('D', '0'), new Pair('U', '0'), new Pair('I', '1'), new Pair('L', '1'), new Pair('Z', '2'), new Pair('S', '5'), new Pair('G', '6'), new Pair('T', '7'), new Pair('B', '8'))) {
            char from = ((Character) pair.getFirst()).charValue();
            char to = ((Character) pair.getSecond()).charValue();
            // Pairs whose values agree modulo 10 leave the check digit unchanged, so they cannot be told apart.
            if ((MrzCharset.INSTANCE.value(from) - MrzCharset.INSTANCE.value(to)) % 10 != 0) {
                Character fromKey = Character.valueOf(from);
                List fromLookalikes = (List) builder.get(fromKey);
                if (fromLookalikes == null) {
                    fromLookalikes = CollectionsKt.emptyList();
                }
                // Reading the existing list before adding to it keeps earlier entries, which is
                // how '0' gathers several letters.
                builder.put(fromKey, CollectionsKt.sorted(CollectionsKt.distinct(CollectionsKt.plus(fromLookalikes, Character.valueOf(to)))));
                Character toKey = Character.valueOf(to);
                List toLookalikes = (List) builder.get(toKey);
                if (toLookalikes == null) {
                    toLookalikes = CollectionsKt.emptyList();
                }
                builder.put(toKey, CollectionsKt.sorted(CollectionsKt.distinct(CollectionsKt.plus(toLookalikes, Character.valueOf(from)))));
            }
        }
        confusableMap = Collections.unmodifiableMap(builder);
    }

    public static final Map<Character, List<Character>> access$getCONFUSABLE$p() {
        return confusableMap;
    }
}
