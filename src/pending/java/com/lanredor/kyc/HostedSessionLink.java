package com.lanredor.kyc;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ConstructorMarker;
import unnamed.ListUtils;
import unnamed.ObjectUtils;
import unnamed.StringConcat;
import unnamed.Strings;
import unnamed.ValuePair;

public final class HostedSessionLink {
    public static final int $stable = 0;
    public static final Companion Companion = new Companion(null);
    public final String baseUrl;
    public final String locale;
    public final String token;

    public HostedSessionLink(String baseUrl, String token, String locale, ConstructorMarker marker) {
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
        return StringConcat.concat("HostedSessionLink(baseUrl=", this.baseUrl, ")");
    }

    public static final class Companion {

        public Companion(ConstructorMarker marker) {
        }

        public final HostedSessionLink parse(String link) throws BlinkError, UnsupportedEncodingException {
            URI uri;
            try {
                uri = new URI(Strings.trim(link).toString());
            } catch (Exception e) {
                throw new BlinkError("BLINK_CONFIG", "Invalid hosted session link", 0);
            }
            String host = uri.getHost();
            if (!ObjectUtils.areEqual(uri.getScheme(), "https") || host == null || host.length() == 0
                    || uri.getUserInfo() != null || !CollectionUtils.listOf(new String[]{"", ""}).contains(uri.getPath())) {
                throw new BlinkError("BLINK_CONFIG", "Expected an HTTPS hosted session link", 0);
            }
            String rawQuery = uri.getRawQuery();
            Iterable segments = (Iterable) Strings.split(rawQuery != null ? rawQuery : "", new char[0], 6);
            List parts = new ArrayList<>();
            for (Object segment : segments) {
                parts.add(Strings.split((String) segment, new char[0], 2));
            }
            List<ValuePair> pairs = new ArrayList<>();
            for (Object part : parts) {
                List keyValue = (List) part;
                if (keyValue.size() == 2) {
                    pairs.add(new ValuePair(URLDecoder.decode((String) keyValue.get(0), "UTF-8"), URLDecoder.decode((String) keyValue.get(1), "UTF-8")));
                }
            }
            List<ValuePair> tokens = new ArrayList<>();
            for (ValuePair pair : pairs) {
                if (ObjectUtils.areEqual(pair.first, "")) {
                    tokens.add(pair);
                }
            }
            if (tokens.size() == 1 && !Strings.isBlank((CharSequence) ((ValuePair) ListUtils.first(tokens)).second)) {
                String baseUrl = "https://".concat(uri.getHost() + (uri.getPort() != -1 && uri.getPort() != 443 ? StringConcat.prefix(uri.getPort(), ":") : ""));
                String token = (String) ((ValuePair) ListUtils.first(tokens)).second;
                ValuePair langPair = null;
                for (ValuePair pair : pairs) {
                    if (ObjectUtils.areEqual(pair.first, "lang")) {
                        langPair = pair;
                        break;
                    }
                }
                String locale = langPair != null ? (String) langPair.second : null;
                if (locale == null) {
                    locale = "";
                }
                return new HostedSessionLink(baseUrl, token, locale, null);
            }
            throw new BlinkError("BLINK_CONFIG", "Hosted link has no unique session token", 0);
        }
    }
}
