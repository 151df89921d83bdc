package com.lanredor.kyc.mrz;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

/**
 * Accumulates per-position character votes over successive frames of MRZ rows and yields a
 * majority-vote consensus once enough frames have been offered.
 *
 * <p>Lifetime: a reader owns one voter across frames -- {@code offer} each frame's rows,
 * {@code consensus} for the voted record, {@code reset} to clear.
 */
public final class MrzFrameVoter {

    /**
     * The minimum number of accepted frames before consensusLines returns anything; the
     * no-argument constructor uses 2.
     */
    public final int requiredFrames;
    public MrzFormat format;
    /**
     * votes[flat][symbolIndex], flat = row * columns + col.
     */
    public int[][] votes = new int[0][];
    public int frames;

    public MrzFrameVoter(final int requiredFrames) {
        this.requiredFrames = requiredFrames;
    }

    public MrzFrameVoter() {
        this(2);
    }

    public void offer(final MrzFormat format, final List<String> rows) {
        // Frames whose shape does not match the format are dropped silently and do not count
        // toward frames.
        if (!(rows.size() == (format).getRows())) {
            return;
        }
        for (String row : rows) {
            if (!(row.length() == (format).getColumns())) {
                return;
            }
        }
        // The format is compared by identity, so offering a different format throws away all
        // earlier votes.
        if (!(this.format == (format))) {
            // A new format starts a fresh tally: one counter per MRZ alphabet symbol at each position.
            this.format = format;
            int totalCharacters = (format).getTotalCharacters();
            this.votes = new int[totalCharacters][];
            for (int i = 0; i < totalCharacters; i++) {
                // 37 counters: the filler, 26 letters and 10 digits, in the same order as the
                // alphabet string used for voting.
                votes[i] = new int[37];
            }
            frames = 0;
        }
        int rowIndex = 0;
        for (String row : rows) {
            int col = 0;
            while (col < (row.length())) {
                int symbol = MrzCharset.ALPHABET.indexOf(row.charAt(col));
                // Characters outside the alphabet cast no vote, but the frame still counts.
                if (symbol >= 0) {
                    votes[(format).getColumns() * rowIndex + col][symbol]++;
                }
                col++;
            }
            rowIndex++;
        }
        frames = frames + 1;
    }

    public MrzRecord consensus() {
        MrzFormat format = this.format;
        if (!(format != null)) {
            return null;
        }
        List<String> rows = consensusLines();
        if (!(rows != null)) {
            return null;
        }
        MrzRecord result = MrzParser.INSTANCE.parse(format, rows);
        // A consensus is returned only when every check passes; a partly valid vote gives null so
        // callers keep offering frames.
        return ((((result != null) && (result.getChecks().getFullyValid())) ? (result) : (null)));
    }

    public List<String> consensusLines() {
        MrzFormat format = this.format;
        if (!(format != null)) {
            return null;
        }
        // The check counts frames, not votes per position, so a position where every character was
        // invalid still yields the filler, which is symbol 0.
        if (!(frames >= requiredFrames)) {
            return null;
        }
        Iterable<Integer> rowRange = RangesKt.until(0, (format).getRows());
        ArrayList<String> lines = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rowRange, 10));
        Iterator<Integer> rowIterator = rowRange.iterator();
        while (rowIterator.hasNext()) {
            int rowIndex = ((IntIterator) rowIterator).nextInt();
            StringBuilder line = new StringBuilder((format).getColumns());
            for (int col = 0; col < (format).getColumns(); col++) {
                int[] tally = votes[(format).getColumns() * rowIndex + col];
                // The most-voted symbol wins; ties go to the earlier symbol.
                int best = 0;
                // The comparison is strict, so the earlier symbol wins a tie and an untouched
                // tally picks index 0, the filler.
                for (int k = 0; k < tally.length; k++) {
                    if (tally[k] > tally[best]) {
                        best = k;
                    }
                }
                line.append(MrzCharset.ALPHABET.charAt(best));
            }
            lines.add(line.toString());
        }
        return lines;
    }

    public int getFrames() {
        return frames;
    }

    // Clears the format, the tallies and the frame count.
    public void reset() {
        this.format = null;
        this.votes = new int[0][];
        this.frames = 0;
    }

}
