package com.lanredor.kyc.mrz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanredor.kyc.ui.MrzResultAdapterKt;
import com.lanredor.kyc.ui.PassportMrz;
import com.lanredor.kyc.ui.PassportMrzParser;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * Both lines are valid TD3 rows of 44 characters, so every test below changes exactly one
 * character to make its fault.
 */
public class MrzReaderTest {
    // Check digits computed with ICAO 9303 weights 7-3-1.
    static final String TD3_1 = "P<NLDDE<BRUIN<<WILLEM<JAN<<<<<<<<<<<<<<<<<<<";
    static final String TD3_2 = "K7L2059130NLD8503172M3109225123456782<<<<<08";
    static final List<String> TD3 = Arrays.asList(TD3_1, TD3_2);

    /**
     * Replaces the character at index i; i must lie inside s. For example, at("ABC", 1, 'x') gives
     * "AxC".
     */
    static String at(String s, int i, char c) {
        return s.substring(0, i) + c + s.substring(i + 1);
    }

    @Test
    public void readsPassportAndCardFromOcrTextMendingLookAlikes() {
        // OCR text: a heading, a spaced line, '«' for "<<", a filler run two short, 'O' read for '0'
        // in the document number.
        MrzRecord passport = MrzReader.INSTANCE.read("KINGDOM OF THE NETHERLANDS\n"
                + "P<NLDDE<BRUIN«WILLEM<JAN<<<<<<<<<<<<<<<<<\n"
                + "K7L2O59130NLD 8503172M3109225123456782<<<<<08\n", true);
        assertEquals(MrzFormat.TD3, passport.getFormat());
        assertEquals(TD3, passport.getLines());
        assertEquals("K7L205913", passport.getDocumentNumber());
        assertEquals("DE BRUIN", passport.getSurname());
        assertEquals("WILLEM JAN", passport.getGivenNames());
        assertTrue(passport.getChecks().getFullyValid());

        // 'S' read for '5' in the birth date of a TD1 card.
        MrzRecord card = MrzReader.INSTANCE.read("IDNLDRT5K207187<<<<<<<<<<<<<<<\n"
                + "6S03101F3108022NLD<<<<<<<<<<<8\n"
                + "VAN<DAM<<SANNE<MARIEKE<<<<<<<<", true);
        assertEquals(MrzFormat.TD1, card.getFormat());
        assertEquals("RT5K20718", card.getDocumentNumber());
        // The 'S' becomes '5', so "6S0310" reads as "650310".
        assertEquals("650310", card.getDateOfBirth());
        assertEquals("310802", card.getDateOfExpiry());
        assertEquals("SANNE MARIEKE VAN DAM", card.getFullName());
        assertTrue(card.getChecks().getFullyValid());
    }

    @Test
    public void wrongCheckDigitIsRefused() {
        // Index 19 is the birth-date check digit, changed from '2' to '3'. Only the birth-date
        // check fails, and the document number check still passes.
        String text = TD3_1 + "\n" + at(TD3_2, 19, '3');
        assertNull(MrzReader.INSTANCE.read(text, true));
        MrzChecks checks = MrzReader.INSTANCE.readBestEffort(text).getChecks();
        assertFalse(checks.getDateOfBirth());
        assertTrue(checks.getDocumentNumber());
    }

    @Test
    public void documentNumberRepairTakesOnlyTheSinglePassingCandidate() {
        // Index 4 is the '0' in "K7L205913". Reading it as 'O' leaves exactly one repair whose
        // check digit passes.
        List<String> misread = Arrays.asList(TD3_1, at(TD3_2, 4, 'O'));
        assertEquals(TD3, MrzDisambiguation.INSTANCE.resolveDocumentNumber(MrzFormat.TD3, misread,
                lines -> MrzParser.INSTANCE.parse(MrzFormat.TD3, lines)));
        // 'D' for '0' has three passing repairs: ambiguous, so none is taken.
        List<String> ambiguous = Arrays.asList(TD3_1, at(TD3_2, 4, 'D'));
        assertNull(MrzDisambiguation.INSTANCE.resolveDocumentNumber(MrzFormat.TD3, ambiguous,
                lines -> MrzParser.INSTANCE.parse(MrzFormat.TD3, lines)));
    }

    @Test
    public void framesEachWithOneFaultReachConsensus() {
        MrzAcceptance acceptance = new MrzAcceptance(3, 15);
        // Each row has a different single fault: the birth-date check digit, the first expiry
        // digit ('3' to '4'), or the final composite check digit ('8' to '9'). No frame passes on
        // its own.
        String[] faulty = {at(TD3_2, 19, '3'), at(TD3_2, 21, '4'), at(TD3_2, 43, '9')};
        MrzAcceptance.Outcome outcome = null;
        for (String row : faulty) {
            MrzRecord frame = MrzParser.INSTANCE.parse(MrzFormat.TD3, Arrays.asList(TD3_1, row));
            assertFalse(frame.getChecks().getFullyValid());
            // Nothing may be accepted before the third frame.
            if (outcome != null) assertNull(outcome.getAccepted());
            outcome = acceptance.offer(frame);
        }
        assertEquals(TD3, outcome.getAccepted().getLines());
        assertTrue(outcome.getSummary(), outcome.getSummary().startsWith("accepted TD3 by consensus"));
    }

    @Test
    public void passportMrzParserReadsTd3LikeTheReader() {
        String text = "PASSPORT\n" + TD3_1 + "\n" + TD3_2;
        PassportMrz mrz = PassportMrzParser.INSTANCE.parse(text);
        assertEquals(new PassportMrz("K7L205913", "850317", "310922", TD3_1 + "\n" + TD3_2), mrz);
        assertEquals(MrzResultAdapterKt.toPassportMrz(MrzReader.INSTANCE.read(text, true)), mrz);
        // With the composite check digit wrong, this parser gives null.
        assertNull(PassportMrzParser.INSTANCE.parse(TD3_1 + "\n" + at(TD3_2, 43, '9')));
    }
}
