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

/**
 * Builds the Intent for the capture screen (selector 0) or the liveness screen (any other
 * selector) from the call arguments.
 */
public final class KycActivityIntentBuilder implements Function1<Object, Object> {
  public final int selector;

  public final MethodCall call;

  public KycActivityIntentBuilder(BlinkKycPlugin plugin, MethodCall call, int selector) { this.selector = selector; this.call = call; } @Override public final Object invoke(Object o) {
    switch (selector) {
      case 0: {
          Activity pActivity = (Activity) o;
          Map t;
          Object x = call.arguments;
          // Arguments that are not a map are treated as empty, so every key below falls back to
          // its default.
          Map<?, ?> m0 = (x instanceof Map<?, ?>) ? (Map<?, ?>) x : null;
          if (m0 != null) {
            t = m0;
          } else {
            t = MapsKt.emptyMap();
          }
          Intent p = new Intent().setClassName(pActivity, "com.lanredor.kyc.ui.DocumentCaptureActivity");
          Object a = t.get("theme");
          // A theme or strings value that is not a map is passed on as null to the converter.
          Map th = (a instanceof Map) ? (Map) a : null;
          p.putExtra("com.lanredor.kyc.THEME", BlinkKycPlugin.themeFromMap(th));
          Object b = t.get("strings");
          Map s0 = (b instanceof Map) ? (Map) b : null;
          p.putExtra("com.lanredor.kyc.STRINGS", StringsBridgeKt.toBlinkStrings(s0));
          Object c = t.get("locale");
          String locale = (c instanceof String) ? (String) c : null;
          // Locale defaults to "en" when absent or not a string.
          String str = "en";
          if (locale == null)
            locale = str;
          p.putExtra("com.lanredor.kyc.LOCALE", locale);
          Object d = t.get("showOnboarding");
          Boolean onboarding = (d instanceof Boolean) ? (Boolean) d : null;
          // Defaults when a key is missing or has the wrong type: onboarding true, NFC false,
          // animations true, transition 200 ms. For example, transitionMs 350.7 is truncated to
          // 350.
          p.putExtra("com.lanredor.kyc.SHOW_ONBOARDING", onboarding != null ? onboarding.booleanValue() : true);
          Object e = t.get("nfcEnabled");
          Boolean nfc = (e instanceof Boolean) ? (Boolean) e : null;
          p.putExtra("com.lanredor.kyc.NFC_ENABLED", nfc != null ? nfc.booleanValue() : false);
          Object f = t.get("animations");
          Boolean bool = (f instanceof Boolean) ? (Boolean) f : null;
          p.putExtra("com.lanredor.kyc.ANIMATIONS", bool != null? bool.booleanValue() : true);
          Object g = t.get("transitionMs");
          Number trans = (g instanceof Number) ? (Number) g : null;
          p.putExtra("com.lanredor.kyc.TRANSITION_MS", trans != null ? trans.intValue() : 200);
          Object h = t.get("mrzExpected");
          Boolean mrz = (h instanceof Boolean) ? (Boolean) h : null;
          // MRZ, country, document type and side are only added when they are present with the
          // right type, so the activity can tell "absent" apart from a default.
          if (mrz != null) {
            p.putExtra("com.lanredor.kyc.MRZ_EXPECTED", mrz.booleanValue());
          }
          Object j = t.get("country");
          String country = (j instanceof String) ? (String) j : null;
          if (country != null) {
            p.putExtra("com.lanredor.kyc.DOC_COUNTRY", country);
          }
          Object k = t.get("documentType");
          String documentType = (k instanceof String) ? (String) k : null;
          if (documentType != null) {
            p.putExtra("com.lanredor.kyc.DOC_TYPE", documentType);
          }
          Object l = t.get("side");
          String side = (l instanceof String) ? (String) l : null;
          if (side != null) {
            p.putExtra("com.lanredor.kyc.DOC_SIDE", side);
          }
          return p;
        }
        default: {
          Activity pActivity = (Activity) o;
          Map t;
          Object x = call.arguments;
          Map<?, ?> m0 = (x instanceof Map<?, ?>) ? (Map<?, ?>) x : null;
          if (m0 != null) {
            t = m0;
          } else {
            t = MapsKt.emptyMap();
          }
          Intent p = new Intent().setClassName(pActivity, "com.lanredor.kyc.ui.LivenessActivity");
          Object a = t.get("theme");
          Map th = (a instanceof Map) ? (Map) a : null;
          p.putExtra("com.lanredor.kyc.THEME", BlinkKycPlugin.themeFromMap(th));
          Object b = t.get("strings");
          Map s1 = (b instanceof Map) ? (Map) b : null;
          p.putExtra("com.lanredor.kyc.STRINGS", StringsBridgeKt.toBlinkStrings(s1));
          Object c = t.get("locale");
          String locale = (c instanceof String) ? (String) c : null;
          String str = "en";
          if (locale == null)
            locale = str;
          p.putExtra("com.lanredor.kyc.LOCALE", locale);
          Object d = t.get("showOnboarding");
          Boolean onboarding = (d instanceof Boolean) ? (Boolean) d : null;
          p.putExtra("com.lanredor.kyc.SHOW_ONBOARDING", onboarding != null ? onboarding.booleanValue() : true);
          Object e = t.get("animations");
          Boolean bool = (e instanceof Boolean) ? (Boolean) e : null;
          p.putExtra("com.lanredor.kyc.ANIMATIONS", bool != null ? bool.booleanValue() : true);
          Object f = t.get("transitionMs");
          Number trans = (f instanceof Number) ? (Number) f : null;
          p.putExtra("com.lanredor.kyc.TRANSITION_MS", trans != null ? trans.intValue() : 200);
          Object g = t.get("faceConfig");
          Map<?, ?> m = (g instanceof Map<?, ?>) ? (Map<?, ?>) g : null;
          // Configuration used when faceConfig is absent or not a map. Keys missing inside
          // faceConfig take their values from this object.
          FacialRecognitionConfiguration fr = new FacialRecognitionConfiguration();
          if (m != null) {
            Object g1 = m.get("faceScanMinimumMatchLevel");
            Number match = (g1 instanceof Number) ? (Number) g1 : null;
            Integer faceScan = (match != null) ? Integer.valueOf(match.intValue()) : null;
            Object g2 = m.get("faceReadMinimumMatchLevel");
            Number num = (g2 instanceof Number) ? (Number) g2 : null;
            Integer faceRead = (num != null) ? Integer.valueOf(num.intValue()) : null;
            Object g3 = m.get("auditTrailImageObfuscation");
            String strATIO = (g3 instanceof String) ? (String) g3 : null;
            ObfuscationType obfuscation = null;
            if (strATIO != null) {
              // An unknown name yields null instead of an error.
              Object frr;
              try {
                frr = ObfuscationType.valueOf(strATIO);
              } catch (Throwable ex) {
                frr = null;
              }
              obfuscation = (ObfuscationType) frr;
            }
            Object g4 = m.get("maxAttempts");
            Number max = (g4 instanceof Number) ? (Number) g4 : null;
            // Attempts are clamped to the range 1 to 3, so 0 gives 1 and 10 gives 3.
            int attempts = (max != null) ? MathUtils.clamp(max.intValue(), 1, 3) : fr.getMaxAttempts();
            Object g5 = m.get("allowClosedEyes");
            Boolean allow = (g5 instanceof Boolean) ? (Boolean) g5 : null;
            boolean allowClosedEyes = (allow != null) ? allow.booleanValue() : fr.getAllowClosedEyes();
            Object g6 = m.get("oneToNVerification");
            Boolean one = (g6 instanceof Boolean) ? (Boolean) g6 : null;
            boolean oneToN = (one != null) ? one.booleanValue() : fr.getOneToNVerification();
            Object g7 = m.get("activeLivenessEnabled");
            Boolean active = (g7 instanceof Boolean) ? (Boolean) g7 : null;
            boolean activeLiveness = (active != null) ? active.booleanValue() : fr.getActiveLivenessEnabled();
            Object g8 = m.get("disableLivenessGesture");
            String strLG = (g8 instanceof String) ? (String) g8 : null;
            LivenessGesture gesture = null;
            if (strLG != null) {
              Object grr;
              try {
                grr = LivenessGesture.valueOf(strLG);
              } catch (Throwable ex) {
                grr = null;
              }
              gesture = (LivenessGesture) grr;
            }
            fr = new FacialRecognitionConfiguration(faceScan, faceRead, obfuscation, attempts, allowClosedEyes, oneToN, activeLiveness, gesture);
          }
          p.putExtra("com.lanredor.kyc.FACE_CONFIG", fr);
          Object g9 = t.get("actions");
          List<?> x0 = (g9 instanceof List<?>) ? (List<?>) g9 : null;
          // Each action is converted with String.valueOf, so non-string items become their text
          // and null items become "null". A missing or non-list value gives an empty array.
          Iterable it = (Iterable) (x0 != null ? x0 : CollectionsKt.emptyList());
          ArrayList<String> a0 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(it, 10));
          Iterator iterator = it.iterator();
          while (iterator.hasNext()) {
            Object item = iterator.next();
            a0.add(String.valueOf(item));
          }
          p.putExtra("com.lanredor.kyc.ACTIONS", (String[]) a0.toArray(new String[0]));
          return p;
        }
    }
  }
}
