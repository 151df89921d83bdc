package com.lanredor.kyc;

import android.content.Context;

import java.util.List;

import unnamed.Builders;
import unnamed.Continuation;
import unnamed.DispatcherBase;
import unnamed.DispatcherProvider;
import unnamed.DocumentSelector;
import unnamed.MainDispatcherHolder;

public final class HostedUiKt {
    /**
     * Runs the document selector on the immediate main dispatcher, so UI work happens on the main
     * thread and skips a re-dispatch when already there. The default dispatcher read into a local
     * is never used.
     */
    public static final Object chooseHostedDocument(Context context, String title, List<DocumentCountry> countries, String selectedCountryCode, List<? extends DocumentType> documentTypes, DocumentType documentType, String confirmLabel, String message, String cancelLabel, Continuation continuation) {
        DispatcherBase dispatcher = DispatcherProvider.defaultDispatcher;
        return Builders.withContext(MainDispatcherHolder.main.immediate, new DocumentSelector(context, message, countries, title, documentTypes, documentType, confirmLabel, selectedCountryCode, cancelLabel, null), continuation);
    }
}
