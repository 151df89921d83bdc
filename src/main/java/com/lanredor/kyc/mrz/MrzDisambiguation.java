/*
 * Tries to repair an OCR misread in a document number whose check digit fails. It substitutes
 * look-alike letters and digits from the confusable table in MrzDisambiguationKt and reparses with
 * the caller's parse function. It returns a new list of lines only when exactly one substitution
 * makes the document-number check pass without a FALSE composite; otherwise it returns null. The
 * input list is never modified, because each candidate goes into a copy.
 */
package com.lanredor.kyc.mrz;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import unnamed.DocumentNumberSpan;
import unnamed.MrzCandidateCoroutineKt;
import unnamed.PairwiseSuspendLambdaKt;

public final class MrzDisambiguation {
    public static final int $stable = 0;
    public static final MrzDisambiguation INSTANCE = new MrzDisambiguation();

    /**
     * parse runs once on the original lines and once for every candidate. A null result from parse
     * is treated as a failed read.
     */
    public final List<String> resolveDocumentNumber(MrzFormat format, List<String> lines, Function1<List<String>, MrzRecord> parse) {
        DocumentNumberSpan range;

        switch (format) {
            case TD1:
                // TD1 takes the number from line 0, columns 5 to 13, with its check digit at 14;
                // the other formats use line 1, columns 0 to 8, with the check digit at 9.
                range = new DocumentNumberSpan(0, 5, 13, 14);
                break;
            case TD2:
            case TD3:
            case MRVA:
            case MRVB:
                range = new DocumentNumberSpan(1, 0, 8, 9);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        int lineIndex = range.lineIndex;
        final String line = CollectionsKt.getOrNull(lines, lineIndex);
        // The length check also ensures that every column from start to end exists, because end
        // comes just before checkDigitIndex in both spans.
        if (line == null || line.length() <= range.checkDigitIndex || line.charAt(range.checkDigitIndex) == '<') {
            return null;
        }

        MrzRecord parsed = parse.invoke(lines);
        // There is nothing to repair when the lines do not parse at all, or when the document
        // number already verifies.
        if (parsed == null || parsed.getChecks().getDocumentNumber()) {
            return null;
        }

        Boolean composite = parsed.getChecks().getComposite();
        // Only records whose original composite check is TRUE or FALSE go on to the search; a
        // record with no composite result is left alone.
        if (composite == null) {
            return null;
        }
        // IntRange is inclusive, so TD1 covers the nine columns 5 to 13 and the other formats
        // cover 0 to 8. The table's keys include both letters and digits, so either 'O' or '0'
        // marks a column as confusable.
        IntProgression positions = new IntRange(range.start, range.end);
        ArrayList confusablePositions = new ArrayList();
        Iterator iterator = positions.iterator();
        while (iterator.hasNext()) {
            int column = ((Number) iterator.next()).intValue();
            char cur = line.charAt(column);
            Map<Character, List<Character>> confusableMap = MrzDisambiguationKt.access$getCONFUSABLE$p();
            if (confusableMap.containsKey(cur)) {
                confusablePositions.add(Integer.valueOf(column));
            }
        }
        if (confusablePositions.isEmpty()) {
            return null;
        }

        // Try every substitution of the confusable positions; only a single passing candidate is accepted.
        Iterator combos = PairwiseSuspendLambdaKt.singletons(confusablePositions).iterator();
        ArrayList best = null;

        while (combos.hasNext()) {
            List combo = (List) combos.next();
            // Each candidate replaces the whole line at lineIndex, and the copied list keeps the
            // other lines so that parse sees a complete MRZ.
            Iterator candidates = MrzCandidateCoroutineKt.enumerateMrzCandidates(combo, line).iterator();
            while (candidates.hasNext()) {
                String candidate = (String) candidates.next();
                ArrayList candidateLines = new ArrayList(lines);
                candidateLines.set(lineIndex, candidate);
                MrzRecord candidateRecord = parse.invoke(candidateLines);
                if (candidateRecord == null || !candidateRecord.getChecks().getDocumentNumber()) {
                    continue;
                }
                // A candidate whose composite is FALSE is rejected; TRUE or null is accepted.
                if (!Intrinsics.areEqual(candidateRecord.getChecks().getComposite(), Boolean.FALSE)) {
                    // A second accepted candidate makes the result ambiguous, so the method
                    // returns null instead of picking one.
                    if (best != null) {
                        return null;
                    }
                    best = candidateLines;
                }
            }
        }

        // A null result here means no candidate passed both checks.
        return best;
    }
}
