package unnamed;

import com.lanredor.kyc.BlinkPassportStage;
import com.lanredor.kyc.HostedSessionKt;
import com.lanredor.kyc.ProtocolKt;
import com.lanredor.kyc.mrz.MrzCharset;
import com.lanredor.kyc.mrz.MrzReader;
import com.lanredor.kyc.ui.PassportNfcStage;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Each variant number selects one conversion; the constants below are the only instances shared by
 * callers.
 */
public final class ParsingFunction extends LambdaBase implements DocumentRef {
    public static final ParsingFunction passportStageOne = new ParsingFunction(1, 0);
    public static final ParsingFunction passportStageTwo = new ParsingFunction(1, 1);
    public static final ParsingFunction captureExperienceParser = new ParsingFunction(1, 2);
    public static final ParsingFunction passportStageThree = new ParsingFunction(1, 3);
    public static final ParsingFunction documentCountriesParser = new ParsingFunction(1, 4);
    public static final ParsingFunction iso3Parser = new ParsingFunction(1, 5);
    public static final ParsingFunction challengeParser = new ParsingFunction(1, 6);
    public static final ParsingFunction sessionResultParser = new ParsingFunction(1, 7);
    public static final ParsingFunction livenessChallengeParser = new ParsingFunction(1, 8);
    public static final ParsingFunction challengeParserAlt = new ParsingFunction(1, 9);
    public static final ParsingFunction statusViewParser = new ParsingFunction(1, 10);
    public static final ParsingFunction stepOutcomeParser = new ParsingFunction(1, 11);
    public static final ParsingFunction stepOutcomeParserAlt = new ParsingFunction(1, 12);
    public static final ParsingFunction dataGroupLabeler = new ParsingFunction(1, 13);
    public static final ParsingFunction mrzNormalizer = new ParsingFunction(1, 14);
    public static final ParsingFunction mrzShapeChecker = new ParsingFunction(1, 15);
    public static final ParsingFunction mrzNormalizerAlt = new ParsingFunction(1, 16);
    public static final ParsingFunction nonEmptyChecker = new ParsingFunction(1, 17);
    public static final ParsingFunction exceptionMessageFormatter = new ParsingFunction(1, 18);
    public static final ParsingFunction causeExtractor = new ParsingFunction(1, 19);
    public static final ParsingFunction stringStageSkipper = new ParsingFunction(1, 20);
    public static final ParsingFunction nfcStageSkipper = new ParsingFunction(1, 21);
    public static final ParsingFunction passportStageDefault = new ParsingFunction(1, 22);

    public final int variant;

    public ParsingFunction(int i, int i2) {
        super(i);
        this.variant = i2;
    }

    @Override
    public final Object apply(Object arg) {
        int i = this.variant;
        String str = null;
        Object str2 = null;
        switch (i) {
            case 2:
                JSONObject jSONObject = (JSONObject) arg;
                jSONObject.getClass();
                return HostedSessionKt.toCaptureExperience(jSONObject);
            case 4:
                JSONObject jSONObject2 = (JSONObject) arg;
                jSONObject2.getClass();
                return HostedSessionKt.toDocumentCountries(jSONObject2);
            case 6:
                JSONObject jSONObject4 = (JSONObject) arg;
                jSONObject4.getClass();
                return ProtocolKt._access$toChallenge(jSONObject4);
            case 7:
                JSONObject jSONObject5 = (JSONObject) arg;
                jSONObject5.getClass();
                return ProtocolKt._access$toSessionResult(jSONObject5);
            case 8:
                JSONObject jSONObject6 = (JSONObject) arg;
                jSONObject6.getClass();
                return ProtocolKt._access$toLivenessChallenge(jSONObject6);
            case 9:
                JSONObject jSONObject7 = (JSONObject) arg;
                jSONObject7.getClass();
                return ProtocolKt._access$toChallenge(jSONObject7);
            case 10:
                JSONObject jSONObject8 = (JSONObject) arg;
                jSONObject8.getClass();
                return ProtocolKt._access$toStatusView(jSONObject8);
            case 11:
                JSONObject jSONObject9 = (JSONObject) arg;
                jSONObject9.getClass();
                return ProtocolKt.toStepOutcome(jSONObject9);
            case 12:
                JSONObject jSONObject10 = (JSONObject) arg;
                jSONObject10.getClass();
                return ProtocolKt.toStepOutcome(jSONObject10);
            case 21:
                ((PassportNfcStage) arg).getClass();
                return Unit.INSTANCE;
        }
    }
}
