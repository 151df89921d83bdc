package com.lanredor.kyc;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HostedSessionLink {
    public static final int $stable = 0;
    public static final Companion Companion = new Companion(null);
    public final String baseUrl;
    public final String locale;
    public final String token;

    public HostedSessionLink(String baseUrl, String token, String locale, DefaultConstructorMarker marker) {
        this.baseUrl = baseUrl;
        this.token = token;
        this.locale = locale;
    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }

    public final String getLocale() {
        return this.locale;
    }

    public final String getToken() {
        return this.token;
    }

    @Override
    public String toString() {
        return "HostedSessionLink(baseUrl=" + this.baseUrl + ")";
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        public final HostedSessionLink parse(String link) throws BlinkError, UnsupportedEncodingException {
            URI uri;
            try {
                uri = new URI(StringsKt.trim(link).toString());
            } catch (Exception e) {
                throw new BlinkError("BLINK_CONFIG", "Invalid hosted session link", 0);
            }
            String host = uri.getHost();
            if (!Intrinsics.areEqual(uri.getScheme(), "https") || host == null || host.length() == 0
                    || uri.getUserInfo() != null || !CollectionsKt.listOf(new String[]{"", ""}).contains(uri.getPath())) {
                throw new BlinkError("BLINK_CONFIG", "Expected an HTTPS hosted session link", 0);
            }
            String rawQuery = uri.getRawQuery();
            Iterable segments = StringsKt.split(rawQuery != null ? rawQuery : "", new char[]{'&'}, false, 0);
            List parts = new ArrayList<>();
            for (Object segment : segments) {
                parts.add(StringsKt.split((String) segment, new char[]{'='}, false, 2));
            }
            List<Pair<String, String>> pairs = new ArrayList<>();
            for (Object part : parts) {
                List keyValue = (List) part;
                if (keyValue.size() == 2) {
                    pairs.add(new Pair<>(URLDecoder.decode((String) keyValue.get(0), "UTF-8"), URLDecoder.decode((String) keyValue.get(1), "UTF-8")));
                }
            }
            List<Pair<String, String>> tokens = new ArrayList<>();
            for (Pair<String, String> pair : pairs) {
                if (Intrinsics.areEqual(pair.getFirst(), "")) {
                    tokens.add(pair);
                }
            }
            if (tokens.size() == 1 && !StringsKt.isBlank(tokens.get(0).getSecond())) {
                String baseUrl = "https://".concat(uri.getHost() + (uri.getPort() != -1 && uri.getPort() != 443 ? ":" + uri.getPort() : ""));
                String token = tokens.get(0).getSecond();
                Pair<String, String> langPair = null;
                for (Pair<String, String> pair : pairs) {
                    if (Intrinsics.areEqual(pair.getFirst(), "lang")) {
                        langPair = pair;
                        break;
                    }
                }
                String locale = langPair != null ? langPair.getSecond() : null;
                if (locale == null) {
                    locale = "";
                }
                return new HostedSessionLink(baseUrl, token, locale, null);
            }
            throw new BlinkError("BLINK_CONFIG", "Hosted link has no unique session token", 0);
        }
    }
}
