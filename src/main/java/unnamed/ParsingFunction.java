package unnamed;

import com.lanredor.kyc.BlinkPassportStage;
import com.lanredor.kyc.HostedSessionKt;
import com.lanredor.kyc.ProtocolKt;
import com.lanredor.kyc.mrz.MrzCharset;
import com.lanredor.kyc.mrz.MrzReader;
import com.lanredor.kyc.ui.PassportNfcStage;

import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import org.json.JSONObject;

/**
 * Each variant number selects one conversion; the constants below are the only instances shared by
 * callers.
 */
public final class ParsingFunction extends Lambda implements Function1 {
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
    public final Object invoke(Object arg) {
        int i = this.variant;
        String str = null;
        Object str2 = null;
        switch (i) {
            case 0:
                ((BlinkPassportStage) arg).getClass();
                return Unit.INSTANCE;
            case 1:
                ((BlinkPassportStage) arg).getClass();
                return Unit.INSTANCE;
            case 3:
                ((JSONObject) arg).getClass();
                return Unit.INSTANCE;
            case 5:
                JSONObject jSONObject3 = (JSONObject) arg;
                jSONObject3.getClass();
                // optString yields an empty string for a missing key, which fails the pattern and
                // gives null.
                String str3 = jSONObject3.optString("iso3");
                str3.getClass();
                // Only exactly three uppercase ASCII letters are accepted as a country code.
                Pattern compile = Pattern.compile("[A-Z]{3}");
                compile.getClass();
                return compile.matcher(str3).matches() ? str3 : str2;
            case 13:
                // Labels a data group number with the DG prefix.
                return "DG" + ((Number) arg).intValue();
            case 14:
                String str4 = (String) arg;
                str4.getClass();
                return MrzCharset.INSTANCE.normalize(str4);
            case 15:
                String str5 = (String) arg;
                str5.getClass();
                return Boolean.valueOf(MrzReader.INSTANCE.isMrzShaped(str5));
            case 16:
                String str6 = (String) arg;
                str6.getClass();
                return MrzCharset.INSTANCE.normalize(str6);
            case 17:
                String str7 = (String) arg;
                str7.getClass();
                // True only for a non-empty string; whitespace counts as content.
                return Boolean.valueOf(str7.length() > 0);
            case 18:
                Throwable th = (Throwable) arg;
                th.getClass();
                String simpleName = th.getClass().getSimpleName();
                // Anonymous classes have an empty simple name, so the full class name is used
                // instead.
                if (simpleName.length() == 0) {
                    simpleName = th.getClass().getName();
                }
                String message = th.getMessage();
                // Blank or missing messages yield just the class name; otherwise the trimmed
                // message is appended, cut to 120 characters.
                if (!(message == null || (str = StringsKt.trim((CharSequence) message).toString()) == null)) {
                    if (!(str.length() > 0)) {
                        str = null;
                    }
                    str2 = str;
                }
                return str2 == null ? simpleName : simpleName + ": " + StringsKt.take(str, 120);
            case 19:
                Throwable th2 = (Throwable) arg;
                th2.getClass();
                Throwable cause = th2.getCause();
                // A throwable that names itself as cause is treated as having no cause, which
                // stops loops when walking chains.
                return cause != th2 ? cause : null;
            case 20:
                ((String) arg).getClass();
                return Unit.INSTANCE;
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
            default:
                ((BlinkPassportStage) arg).getClass();
                return Unit.INSTANCE;
        }
    }
}
