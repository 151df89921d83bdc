package com.lanredor.kyc.mrz;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import unnamed.BuildableMap;
import unnamed.CollectionUtils;
import unnamed.EmptyLists;
import unnamed.ListUtils;
import unnamed.UnmodifiableMaps;
import unnamed.ValuePair;

/**
 * Builds a symmetric table of OCR look-alike characters, mapping each letter to a digit and each
 * digit back to its letters.
 */
public final class MrzDisambiguationKt {
    public static final BuildableMap confusableMap;

    static {
        BuildableMap builder = UnmodifiableMaps.newBuilder();
        for (ValuePair pair : (List<ValuePair>) CollectionUtils.listOf(new ValuePair('O', '0'), new ValuePair('Q', '0'), new ValuePair('D', '0'), new ValuePair('U', '0'), new ValuePair('I', '1'), new ValuePair('L', '1'), new ValuePair('Z', '2'), new ValuePair('S', '5'), new ValuePair('G', '6'), new ValuePair('T', '7'), new ValuePair('B', '8'))) {
            char from = ((Character) pair.first).charValue();
            char to = ((Character) pair.second).charValue();
            // Pairs whose values agree modulo 10 leave the check digit unchanged, so they cannot be told apart.
            if ((MrzCharset.INSTANCE.value(from) - MrzCharset.INSTANCE.value(to)) % 10 != 0) {
                Character fromKey = Character.valueOf(from);
                Object empty = (List) builder.get(fromKey);
                if (empty == null) {
                    empty = EmptyLists.EMPTY;
                }
                // Entries are merged, made distinct and sorted, so a digit shared by several
                // letters lists all of them once, in a fixed order.
                builder.put(fromKey, ListUtils.sorted(ListUtils.distinct(ListUtils.append(Character.valueOf(to), (Collection) empty))));
                Character toKey = Character.valueOf(to);
                List list = (List) builder.get(toKey);
                if (list == null) {
                    list = EmptyLists.EMPTY;
                }
                builder.put(toKey, ListUtils.sorted(ListUtils.distinct(ListUtils.append(Character.valueOf(from), (Collection) list))));
            }
        }
        // The built map is shared, and callers only read it.
        confusableMap = builder.build();
    }

    public static final Map access$getCONFUSABLE$p() {
        return confusableMap;
    }
}
