package com.lanredor.kyc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class HostedSessionKt {

    public static final List<String> resolveMethods(String purpose, List<String> methods) {
        Set<String> known = ArraysKt.toSet(new String[]{"DOCUMENT", "LIVENESS", "FACE_MATCH"});
        if (!methods.isEmpty()) {
            boolean valid;
            if (methods instanceof Collection && methods.isEmpty()) {
                valid = true;
            } else {
                java.util.Iterator<String> it = methods.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        valid = true;
                        break;
                    }
                    if (!known.contains(it.next())) {
                        valid = false;
                        break;
                    }
                }
            }
            if (valid) return CollectionsKt.toList(CollectionsKt.toMutableSet(methods));
        }
        if (purpose == null) return CollectionsKt.emptyList();
        switch (purpose) {
            case "FULL_CAPTURE":
            case "FACE_MATCH":
                return CollectionsKt.listOf(new String[]{"DOCUMENT", "LIVENESS", "FACE_MATCH"});
            case "DOCUMENT_VERIFICATION":
                return CollectionsKt.listOf("DOCUMENT");
            case "LIVENESS":
                return CollectionsKt.listOf("LIVENESS");
            default:
                return CollectionsKt.emptyList();
        }
    }

    public static final List<String> stringList(JSONObject object, String name) {
        JSONArray array = object.optJSONArray(name);
        List<String> values = null;
        if (array != null) {
            IntRange indices = RangesKt.until(0, array.length());
            values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                values.add(array.optString(((IntIterator) iterator).nextInt()));
            }
        }
        return values != null ? values : CollectionsKt.emptyList();
    }

    public static final FacialRecognitionConfiguration toFacialPolicy(JSONObject json) {
        Integer faceScanLevel = json.has("faceScanMinimumMatchLevel") ? Integer.valueOf(json.optInt("faceScanMinimumMatchLevel")) : null;
        Integer faceReadLevel = json.has("faceReadMinimumMatchLevel") ? Integer.valueOf(json.optInt("faceReadMinimumMatchLevel")) : null;
        int maxAttempts = RangesKt.coerceIn(json.optInt("maxAttempts", 3), 1, 3);
        boolean allowClosedEyes = json.optBoolean("allowClosedEyes", false);
        boolean oneToNVerification = json.optBoolean("oneToNVerification", false);
        boolean activeLivenessEnabled = json.optBoolean("activeLivenessEnabled", false);
        Object gestureResult;
        try {
            String gestureName = json.optString("disableLivenessGesture");
            gestureResult = LivenessGesture.valueOf(gestureName);
        } catch (Throwable error) {
            gestureResult = ResultKt.createFailure(error);
        }
        if (gestureResult instanceof kotlin.Result.Failure) gestureResult = null;
        LivenessGesture gesture = (LivenessGesture) gestureResult;
        Object obfuscationResult;
        try {
            String obfuscationName = json.optString("auditTrailImageObfuscation");
            obfuscationResult = ObfuscationType.valueOf(obfuscationName);
        } catch (Throwable error) {
            obfuscationResult = ResultKt.createFailure(error);
        }
        return new FacialRecognitionConfiguration(faceScanLevel, faceReadLevel,
            (ObfuscationType) (obfuscationResult instanceof kotlin.Result.Failure ? null : obfuscationResult),
            maxAttempts, allowClosedEyes, oneToNVerification, activeLivenessEnabled, gesture);
    }

    public static final CaptureExperience toCaptureExperience(JSONObject json) {
        int transitionMs = json.optInt("transitionMs", 200);
        // Values outside 0..400 fall back to the default.
        if (transitionMs < 0 || transitionMs >= 401) {
            transitionMs = 200;
        }
        return new CaptureExperience(json.optBoolean("flipGuidance", true), json.optBoolean("selfieGuidance", true), json.optBoolean("animations", true), transitionMs);
    }

    public static final List<DocumentCountry> toDocumentCountries(JSONObject json) {
        JSONArray array = json.optJSONArray("countries");
        if (array == null) {
            return CollectionsKt.emptyList();
        }
        List<DocumentCountry> countries = new ArrayList<>();
        Iterator iterator = RangesKt.until(0, array.length()).iterator();
        while (iterator.hasNext()) {
            JSONObject country = array.optJSONObject(((IntIterator) iterator).nextInt());
            DocumentCountry documentCountry = null;
            if (country != null && Pattern.compile("[A-Z]{3}").matcher(country.optString("iso3")).matches()) {
                JSONArray documents = country.optJSONArray("documents");
                List<CountryDocument> countryDocuments = new ArrayList<>();
                Iterator documentIterator = RangesKt.until(0, documents != null ? documents.length() : 0).iterator();
                while (documentIterator.hasNext()) {
                    int i = ((IntIterator) documentIterator).nextInt();
                    JSONObject document = documents != null ? documents.optJSONObject(i) : null;
                    CountryDocument countryDocument = null;
                    if (document != null) {
                        Object typeResult;
                        try {
                            typeResult = DocumentType.valueOf(document.optString("type"));
                        } catch (Throwable error) {
                            typeResult = ResultKt.createFailure(error);
                        }
                        if (typeResult instanceof kotlin.Result.Failure) typeResult = null;
                        DocumentType type = (DocumentType) typeResult;
                        if (type != null) {
                            countryDocument = new CountryDocument(type,
                                document.optString("labelEn", type.name()),
                                document.optString("labelAr", type.name()),
                                document.has("machineReadableZoneExpected") ? Boolean.valueOf(document.optBoolean("machineReadableZoneExpected")) : null);
                        }
                    }
                    if (countryDocument != null) {
                        countryDocuments.add(countryDocument);
                    }
                }
                documentCountry = new DocumentCountry(country.optString("iso3"), country.optString("name"), country.optString("flag"), countryDocuments);
            }
            if (documentCountry != null) {
                countries.add(documentCountry);
            }
        }
        return countries;
    }
}
