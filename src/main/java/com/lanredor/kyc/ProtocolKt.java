/*
 * Holds helpers for the verification protocol. await suspends on an OkHttp call, and the to*
 * mappers turn server JSON into model objects. Lookups use lenient opt* calls, so missing fields
 * become empty strings, 0 or false instead of exceptions. Unknown enum names never throw: the
 * session verdict falls back to REVIEW, the status verdict to null and the step to DOCUMENT, and
 * unknown document types are dropped.
 */
package com.lanredor.kyc;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import okhttp3.Call;

public final class ProtocolKt {
    /**
     * A missing key, or a value that is not an array, gives an empty list. Each element is read
     * with optString, so numbers come back as their string form.
     */
    public static final List<String> optStringList(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return CollectionsKt.emptyList();
        }
        IntRange range = RangesKt.until(0, array.length());
        ArrayList values = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            int i = ((IntIterator) iterator).nextInt();
            values.add(array.optString(i));
        }
        return values;
    }

    // Enqueues the call on its dispatcher and suspends until the callback resumes the continuation
    public static final Object _access$await(Call call, Continuation continuation) {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        // This must run before the continuation is used, so that cancelling the calling coroutine
        // reaches it.
        cancellable.initCancellability();
        // Cancelling the coroutine cancels the HTTP call; the callback then ignores the resulting
        // failure.
        cancellable.invokeOnCancellation(cause -> {
            call.cancel();
            return Unit.INSTANCE;
        });
        ProtocolKt$await$2$2 callback = new ProtocolKt$await$2$2(cancellable);
        call.enqueue(callback);
        // Returns the suspension marker until the callback resumes, or the value directly if the
        // callback has already run.
        return cancellable.getResult();
    }

    /**
     * Any parse failure, such as null, "[1]" or malformed text, yields an empty object, so the
     * mappers produce their default values.
     */
    public static final JSONObject _access$safeJson(String text) {
        try {
            return new JSONObject(text);
        } catch (Throwable ignored) {
            return new JSONObject();
        }
    }

    public static final Challenge _access$toChallenge(JSONObject json) {
        // Missing fields give an empty nonce and an expiry of 0.
        return new Challenge(json.optString("nonce"), json.optInt("expiresInSeconds"));
    }

    public static final LivenessChallenge _access$toLivenessChallenge(JSONObject json) {
        return new LivenessChallenge(json.optString("nonce"), json.optInt("expiresInSeconds"), optStringList(json, "actions"));
    }

    /**
     * valueOf needs the exact constant name. For example "verified" in lowercase, an unknown value
     * or an absent field all end as REVIEW.
     */
    public static final SessionResult _access$toSessionResult(JSONObject json) {
        String result = optStringOrNull(json, "result");
        Verdict verdict = null;
        if (result != null) {
            try {
                verdict = Verdict.valueOf(result);
            } catch (Throwable ignored) {
                verdict = null;
            }
        }
        if (verdict == null) {
            verdict = Verdict.REVIEW;
        }
        return new SessionResult(verdict, json.optString("detail"));
    }

    /**
     * Unlike toSessionResult, an unknown or absent resultStatus leaves the verdict null instead of
     * REVIEW.
     */
    public static final StatusView _access$toStatusView(JSONObject json) {
        String status = json.optString("status");
        String currentStep = optStringOrNull(json, "currentStep");
        List<String> stepsCompleted = optStringList(json, "stepsCompleted");
        String resultStatus = optStringOrNull(json, "resultStatus");
        Verdict verdict = null;
        if (resultStatus != null) {
            try {
                verdict = Verdict.valueOf(resultStatus);
            } catch (Throwable ignored) {
                verdict = null;
            }
        }
        List<String> verificationMethods = optStringList(json, "effectiveVerificationMethods");
        JSONObject policyJson = json.optJSONObject("effectiveFacialPolicy");
        // The facial policy is converted only when the field holds a JSON object; otherwise it
        // stays null.
        FacialRecognitionConfiguration facialPolicy = policyJson != null ? HostedSessionKt.toFacialPolicy(policyJson) : null;
        ArrayList<DocumentType> allowedTypes = new ArrayList<>();
        // Unknown type names are dropped. Order and duplicates from the server are kept.
        for (String name : optStringList(json, "allowedDocumentTypes")) {
            DocumentType type;
            try {
                type = DocumentType.valueOf(name);
            } catch (Throwable ignored) {
                type = null;
            }
            if (type != null) {
                allowedTypes.add(type);
            }
        }
        String purpose = optStringOrNull(json, "purpose");
        return new StatusView(status, currentStep, stepsCompleted, verdict, verificationMethods, facialPolicy, allowedTypes, purpose);
    }

    /**
     * A missing key or a JSON null gives null. Other values are turned into strings, so
     * {"purpose":5} yields "5".
     */
    public static final String optStringOrNull(JSONObject json, String key) {
        if (json.isNull(key) || !json.has(key)) {
            return null;
        }
        return json.optString(key);
    }

    /**
     * A missing "ok" reads as false. A missing or unknown step reads as "" or an unmatched name,
     * makes valueOf throw, and falls back to DOCUMENT.
     */
    public static final StepOutcome toStepOutcome(JSONObject json) {
        boolean ok = json.optBoolean("ok");
        StepName step;
        try {
            step = StepName.valueOf(json.optString("step"));
        } catch (Throwable ignored) {
            step = StepName.DOCUMENT;
        }
        return new StepOutcome(ok, step, json.optString("code"), json.optString("detail"), optStringOrNull(json, "processingId"));
    }
}
