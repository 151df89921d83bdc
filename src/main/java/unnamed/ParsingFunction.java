/*
 * Packs 23 unrelated one-argument callbacks into a single Kotlin Lambda class. Each shared static
 * instance carries a variant number, and invoke switches on that number to pick the behavior. Some
 * variants only check that the argument is non-null and of the expected type, then return Unit,
 * acting as no-op stage, string or JSON callbacks. Others turn a JSONObject into a model object by
 * delegating to HostedSessionKt or ProtocolKt. The rest are small helpers for MRZ text, data-group
 * labels and exception messages. Instances hold no state beyond the variant, so the same instance
 * is reused for every call.
 */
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

public final class ParsingFunction extends Lambda implements Function1 {
    public static final ParsingFunction sessionStageSkipper = new ParsingFunction(1, 0);
    public static final ParsingFunction readerStageSkipper = new ParsingFunction(1, 1);
    public static final ParsingFunction captureExperienceParser = new ParsingFunction(1, 2);
    public static final ParsingFunction jsonSkipper = new ParsingFunction(1, 3);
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
    public static final ParsingFunction passportStageSkipper = new ParsingFunction(1, 22);

    /**
     * Selects the branch in invoke. Variants 0 to 21 have their own cases, while 22 and any other
     * value fall to the default branch, which expects a BlinkPassportStage.
     */
    public final int variant;

    /**
     * Every static instance passes arity 1 to Lambda, matching the single-argument invoke.
     */
    public ParsingFunction(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object arg) {
        // Declared before the switch because the exception-formatting branch assigns trimmed
        // inside a condition and reads detail afterwards.
        String trimmed = null;
        Object detail = null;
        switch (this.variant) {
            // The cast plus getClass call is the only work in the no-op branches: a null argument
            // raises NullPointerException, a wrong type raises ClassCastException, and otherwise
            // Unit is returned.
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
                JSONObject iso3Json = (JSONObject) arg;
                iso3Json.getClass();
                // A missing key, or any value that is not exactly three uppercase ASCII letters,
                // yields null; for example DEU is returned while deu or DEUT give null.
                String iso3 = iso3Json.optString("iso3");
                iso3.getClass();
                // The pattern is compiled anew on every call.
                Pattern iso3Pattern = Pattern.compile("[A-Z]{3}");
                iso3Pattern.getClass();
                return iso3Pattern.matcher(iso3).matches() ? iso3 : null;
            case 13:
                // Any Number is truncated by intValue, so 11 and 11.7 both give DG11.
                return "DG" + ((Number) arg).intValue();
            case 14:
                String rawLine = (String) arg;
                rawLine.getClass();
                // Variants 14 and 16 behave identically, both handing the raw text to
                // MrzCharset.normalize.
                return MrzCharset.INSTANCE.normalize(rawLine);
            case 15:
                String line = (String) arg;
                line.getClass();
                // The result is boxed because invoke returns Object.
                return Boolean.valueOf(MrzReader.INSTANCE.isMrzShaped(line));
            case 16:
                String rawText = (String) arg;
                rawText.getClass();
                return MrzCharset.INSTANCE.normalize(rawText);
            case 17:
                String text = (String) arg;
                text.getClass();
                // True for any string with at least one character, so only the empty string gives
                // false.
                return Boolean.valueOf(text.length() > 0);
            case 18:
                Throwable error = (Throwable) arg;
                error.getClass();
                // getSimpleName is empty for anonymous classes, so the fully qualified name is
                // used instead.
                String simpleName = error.getClass().getSimpleName();
                if (simpleName.length() == 0) {
                    simpleName = error.getClass().getName();
                }
                String message = error.getMessage();
                // A null or whitespace-only message leaves detail null, which drops the colon
                // suffix and returns the class name alone.
                if (!(message == null || (trimmed = StringsKt.trim((CharSequence) message).toString()) == null)) {
                    if (!(trimmed.length() > 0)) {
                        trimmed = null;
                    }
                    detail = trimmed;
                }
                // Example: an IOException whose message is timeout padded with spaces yields
                // IOException: timeout. Longer messages are cut to their first 120 characters
                // after trimming.
                return detail == null ? simpleName : simpleName + ": " + StringsKt.take(trimmed, 120);
            case 19:
                Throwable throwable = (Throwable) arg;
                throwable.getClass();
                Throwable cause = throwable.getCause();
                // A cause identical to the throwable itself is reported as null, so a caller
                // walking the chain stops instead of looping.
                return cause != throwable ? cause : null;
            case 20:
                ((String) arg).getClass();
                return Unit.INSTANCE;
            case 2:
                JSONObject experienceJson = (JSONObject) arg;
                experienceJson.getClass();
                return HostedSessionKt.toCaptureExperience(experienceJson);
            case 4:
                JSONObject countriesJson = (JSONObject) arg;
                countriesJson.getClass();
                return HostedSessionKt.toDocumentCountries(countriesJson);
            // Variants 6 and 9 both convert through toChallenge, just as 11 and 12 both go through
            // toStepOutcome.
            case 6:
                JSONObject challengeJson = (JSONObject) arg;
                challengeJson.getClass();
                return ProtocolKt._access$toChallenge(challengeJson);
            case 7:
                JSONObject sessionJson = (JSONObject) arg;
                sessionJson.getClass();
                return ProtocolKt._access$toSessionResult(sessionJson);
            case 8:
                JSONObject livenessJson = (JSONObject) arg;
                livenessJson.getClass();
                return ProtocolKt._access$toLivenessChallenge(livenessJson);
            case 9:
                JSONObject challengeJsonAlt = (JSONObject) arg;
                challengeJsonAlt.getClass();
                return ProtocolKt._access$toChallenge(challengeJsonAlt);
            case 10:
                JSONObject statusJson = (JSONObject) arg;
                statusJson.getClass();
                return ProtocolKt._access$toStatusView(statusJson);
            case 11:
                JSONObject outcomeJson = (JSONObject) arg;
                outcomeJson.getClass();
                return ProtocolKt.toStepOutcome(outcomeJson);
            case 12:
                JSONObject outcomeJsonAlt = (JSONObject) arg;
                outcomeJsonAlt.getClass();
                return ProtocolKt.toStepOutcome(outcomeJsonAlt);
            case 21:
                ((PassportNfcStage) arg).getClass();
                return Unit.INSTANCE;
            // Reached by variant 22, the passport-stage skipper; any unlisted variant also lands
            // here and then demands a BlinkPassportStage argument.
            default:
                ((BlinkPassportStage) arg).getClass();
                return Unit.INSTANCE;
        }
    }
}
