/*
 * Turns the arguments of a Flutter method call into an explicit Intent for one of two KYC screens,
 * chosen by selector: 0 opens document capture and any other value opens liveness. Each invoke
 * reads call.arguments, treats an argument that is not a map as an empty map, and copies typed
 * entries into extras. When an entry is missing or has the wrong type, the extra gets a default or
 * is left out. Both screens share the theme, strings, locale, onboarding, animation and transition
 * extras. Document capture adds NFC and document fields, while liveness adds a face configuration
 * and an action list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.core.math.MathUtils;

import com.lanredor.kyc.FacialRecognitionConfiguration;
import com.lanredor.kyc.LivenessGesture;
import com.lanredor.kyc.ObfuscationType;
import com.lanredor.kyc.flutter.BlinkKycPlugin;
import com.lanredor.kyc.flutter.StringsBridgeKt;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class KycActivityIntentBuilder implements Function1<Object, Object> {
  public final int selector;

  /**
   * The call's arguments are read on each invoke, not copied at construction.
   */
  public final MethodCall call;

  /**
   * The host passed to invoke must be an Activity: it supplies the package for the component name,
   * and a host of any other type throws ClassCastException at the cast.
   */
  public KycActivityIntentBuilder(BlinkKycPlugin plugin, MethodCall call, int selector) { this.selector = selector; this.call = call; } @Override public final Object invoke(Object host) {
    switch (selector) {
      case 0: {
          Activity activity = (Activity) host;
          Map args;
          Object arguments = call.arguments;
          // An argument that is not a map, including null, becomes an empty map, so every lookup
          // below returns null and each extra takes its default or is left out.
          Map<?, ?> argumentMap = (arguments instanceof Map<?, ?>) ? (Map<?, ?>) arguments : null;
          if (argumentMap != null) {
            args = argumentMap;
          } else {
            args = MapsKt.emptyMap();
          }
          // setClassName with a Context targets the named class inside that context's own package,
          // so the screen has to be declared in the host app.
          Intent intent = new Intent().setClassName(activity, "com.lanredor.kyc.ui.DocumentCaptureActivity");
          Object themeValue = args.get("theme");
          Map theme = (themeValue instanceof Map) ? (Map) themeValue : null;
          // Theme and strings are always put, even when their entries are absent; how a null map
          // is converted is up to themeFromMap and toBlinkStrings.
          intent.putExtra("com.lanredor.kyc.THEME", BlinkKycPlugin.themeFromMap(theme));
          Object stringsValue = args.get("strings");
          Map strings = (stringsValue instanceof Map) ? (Map) stringsValue : null;
          intent.putExtra("com.lanredor.kyc.STRINGS", StringsBridgeKt.toBlinkStrings(strings));
          Object localeValue = args.get("locale");
          String locale = (localeValue instanceof String) ? (String) localeValue : null;
          // A locale that is not a string, such as a number, falls back to en just like a missing
          // one.
          if (locale == null)
            locale = "en";
          intent.putExtra("com.lanredor.kyc.LOCALE", locale);
          Object onboardingValue = args.get("showOnboarding");
          Boolean onboarding = (onboardingValue instanceof Boolean) ? (Boolean) onboardingValue : null;
          // Defaults are onboarding on, NFC off and animations on; a value of another type, such
          // as the string "true", counts as missing.
          intent.putExtra("com.lanredor.kyc.SHOW_ONBOARDING", onboarding != null ? onboarding.booleanValue() : true);
          Object nfcValue = args.get("nfcEnabled");
          Boolean nfcEnabled = (nfcValue instanceof Boolean) ? (Boolean) nfcValue : null;
          intent.putExtra("com.lanredor.kyc.NFC_ENABLED", nfcEnabled != null ? nfcEnabled.booleanValue() : false);
          Object animationsValue = args.get("animations");
          Boolean animations = (animationsValue instanceof Boolean) ? (Boolean) animationsValue : null;
          intent.putExtra("com.lanredor.kyc.ANIMATIONS", animations != null? animations.booleanValue() : true);
          Object transitionValue = args.get("transitionMs");
          Number transitionMs = (transitionValue instanceof Number) ? (Number) transitionValue : null;
          // Any Number is accepted and truncated by intValue, so 250.9 gives 250; a missing value
          // gives 200.
          intent.putExtra("com.lanredor.kyc.TRANSITION_MS", transitionMs != null ? transitionMs.intValue() : 200);
          Object mrzValue = args.get("mrzExpected");
          Boolean mrzExpected = (mrzValue instanceof Boolean) ? (Boolean) mrzValue : null;
          // The MRZ, country, type and side extras are put only when supplied, so an absent value
          // leaves no extra rather than a default.
          if (mrzExpected != null) {
            intent.putExtra("com.lanredor.kyc.MRZ_EXPECTED", mrzExpected.booleanValue());
          }
          Object countryValue = args.get("country");
          String country = (countryValue instanceof String) ? (String) countryValue : null;
          if (country != null) {
            intent.putExtra("com.lanredor.kyc.DOC_COUNTRY", country);
          }
          Object documentTypeValue = args.get("documentType");
          String documentType = (documentTypeValue instanceof String) ? (String) documentTypeValue : null;
          if (documentType != null) {
            intent.putExtra("com.lanredor.kyc.DOC_TYPE", documentType);
          }
          Object sideValue = args.get("side");
          String side = (sideValue instanceof String) ? (String) sideValue : null;
          if (side != null) {
            intent.putExtra("com.lanredor.kyc.DOC_SIDE", side);
          }
          return intent;
        }
        // Every selector other than 0 lands here and builds the liveness intent.
        default: {
          Activity activity = (Activity) host;
          Map args;
          Object arguments = call.arguments;
          Map<?, ?> argumentMap = (arguments instanceof Map<?, ?>) ? (Map<?, ?>) arguments : null;
          if (argumentMap != null) {
            args = argumentMap;
          } else {
            args = MapsKt.emptyMap();
          }
          Intent intent = new Intent().setClassName(activity, "com.lanredor.kyc.ui.LivenessActivity");
          Object themeValue = args.get("theme");
          Map theme = (themeValue instanceof Map) ? (Map) themeValue : null;
          intent.putExtra("com.lanredor.kyc.THEME", BlinkKycPlugin.themeFromMap(theme));
          Object stringsValue = args.get("strings");
          Map strings = (stringsValue instanceof Map) ? (Map) stringsValue : null;
          intent.putExtra("com.lanredor.kyc.STRINGS", StringsBridgeKt.toBlinkStrings(strings));
          Object localeValue = args.get("locale");
          String locale = (localeValue instanceof String) ? (String) localeValue : null;
          if (locale == null)
            locale = "en";
          intent.putExtra("com.lanredor.kyc.LOCALE", locale);
          Object onboardingValue = args.get("showOnboarding");
          Boolean onboarding = (onboardingValue instanceof Boolean) ? (Boolean) onboardingValue : null;
          intent.putExtra("com.lanredor.kyc.SHOW_ONBOARDING", onboarding != null ? onboarding.booleanValue() : true);
          Object animationsValue = args.get("animations");
          Boolean animations = (animationsValue instanceof Boolean) ? (Boolean) animationsValue : null;
          intent.putExtra("com.lanredor.kyc.ANIMATIONS", animations != null ? animations.booleanValue() : true);
          Object transitionValue = args.get("transitionMs");
          Number transitionMs = (transitionValue instanceof Number) ? (Number) transitionValue : null;
          intent.putExtra("com.lanredor.kyc.TRANSITION_MS", transitionMs != null ? transitionMs.intValue() : 200);
          Object faceConfigValue = args.get("faceConfig");
          Map<?, ?> faceConfigMap = (faceConfigValue instanceof Map<?, ?>) ? (Map<?, ?>) faceConfigValue : null;
          // Without a faceConfig map this no-argument configuration is sent as it is; with one, it
          // only supplies fallbacks for the attempt count and the three flags.
          FacialRecognitionConfiguration faceConfig = new FacialRecognitionConfiguration();
          if (faceConfigMap != null) {
            Object scanLevelValue = faceConfigMap.get("faceScanMinimumMatchLevel");
            Number scanLevel = (scanLevelValue instanceof Number) ? (Number) scanLevelValue : null;
            // Missing match levels are not taken from the default configuration; they stay null
            // and are passed as null to the new one.
            Integer faceScan = (scanLevel != null) ? Integer.valueOf(scanLevel.intValue()) : null;
            Object readLevelValue = faceConfigMap.get("faceReadMinimumMatchLevel");
            Number readLevel = (readLevelValue instanceof Number) ? (Number) readLevelValue : null;
            Integer faceRead = (readLevel != null) ? Integer.valueOf(readLevel.intValue()) : null;
            Object obfuscationValue = faceConfigMap.get("auditTrailImageObfuscation");
            String obfuscationName = (obfuscationValue instanceof String) ? (String) obfuscationValue : null;
            ObfuscationType obfuscation = null;
            if (obfuscationName != null) {
              // An unknown name yields null instead of an error.
              ObfuscationType parsedObfuscation;
              try {
                parsedObfuscation = ObfuscationType.valueOf(obfuscationName);
              } catch (Throwable ex) {
                parsedObfuscation = null;
              }
              obfuscation = parsedObfuscation;
            }
            Object maxAttemptsValue = faceConfigMap.get("maxAttempts");
            Number maxAttempts = (maxAttemptsValue instanceof Number) ? (Number) maxAttemptsValue : null;
            // The attempt count is clamped to 1..3: 5 becomes 3, 0 or -2 becomes 1, and 2.7 first
            // truncates to 2.
            int attempts = (maxAttempts != null) ? MathUtils.clamp(maxAttempts.intValue(), 1, 3) : faceConfig.getMaxAttempts();
            Object allowValue = faceConfigMap.get("allowClosedEyes");
            Boolean allow = (allowValue instanceof Boolean) ? (Boolean) allowValue : null;
            // Each flag keeps the default configuration's value when it is missing or not a
            // Boolean.
            boolean allowClosedEyes = (allow != null) ? allow.booleanValue() : faceConfig.getAllowClosedEyes();
            Object oneToNValue = faceConfigMap.get("oneToNVerification");
            Boolean oneToNFlag = (oneToNValue instanceof Boolean) ? (Boolean) oneToNValue : null;
            boolean oneToN = (oneToNFlag != null) ? oneToNFlag.booleanValue() : faceConfig.getOneToNVerification();
            Object activeValue = faceConfigMap.get("activeLivenessEnabled");
            Boolean active = (activeValue instanceof Boolean) ? (Boolean) activeValue : null;
            boolean activeLiveness = (active != null) ? active.booleanValue() : faceConfig.getActiveLivenessEnabled();
            Object gestureValue = faceConfigMap.get("disableLivenessGesture");
            String gestureName = (gestureValue instanceof String) ? (String) gestureValue : null;
            LivenessGesture gesture = null;
            if (gestureName != null) {
              LivenessGesture parsedGesture;
              try {
                parsedGesture = LivenessGesture.valueOf(gestureName);
              } catch (Throwable ex) {
                parsedGesture = null;
              }
              gesture = parsedGesture;
            }
            // The configuration is rebuilt in full, so the default object above only serves its
            // getters on this path.
            faceConfig = new FacialRecognitionConfiguration(faceScan, faceRead, obfuscation, attempts, allowClosedEyes, oneToN, activeLiveness, gesture);
          }
          intent.putExtra("com.lanredor.kyc.FACE_CONFIG", faceConfig);
          Object actionsValue = args.get("actions");
          List<?> actionList = (actionsValue instanceof List<?>) ? (List<?>) actionsValue : null;
          Iterable actionItems = actionList != null ? actionList : CollectionsKt.emptyList();
          // Because a List is a Collection, the capacity is the list size; 10 would apply only to
          // an iterable that is not a collection.
          ArrayList<String> actions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(actionItems, 10));
          Iterator iterator = actionItems.iterator();
          while (iterator.hasNext()) {
            Object item = iterator.next();
            // Items of any type are turned into strings: 3 becomes "3" and a null element becomes
            // "null".
            actions.add(String.valueOf(item));
          }
          // A missing or non-list actions entry still puts an empty array rather than leaving the
          // extra out.
          intent.putExtra("com.lanredor.kyc.ACTIONS", actions.toArray(new String[0]));
          return intent;
        }
    }
  }
}
