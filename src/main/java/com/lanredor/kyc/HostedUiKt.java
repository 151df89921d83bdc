package com.lanredor.kyc;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import unnamed.DocumentSelectorKt;

public final class HostedUiKt {
    /**
     * Runs the document selector on the immediate main dispatcher, so UI work happens on the main
     * thread and skips a re-dispatch when already there.
     */
    public static final Object chooseHostedDocument(Context context, String title, List<DocumentCountry> countries, String defaultCountryIso3, List<? extends DocumentType> allowedTypes, DocumentType initialType, String initialCountryIso3, String language, String legalBaseUrl, Continuation continuation) {
        return BuildersKt.withContext(Dispatchers.getMain().getImmediate(), (Function2) (scope, cont) -> DocumentSelectorKt.chooseHostedDocument(context, language, countries, title, (List<DocumentType>) allowedTypes, initialType, initialCountryIso3, defaultCountryIso3, legalBaseUrl, (Continuation) cont), continuation);
    }

    /**
     * Rebuilds the type list for the chosen country as the picker does: its documents of the allowed
     * types (every type when no country is listed), a prompt row first when there are several, and
     * the default type selected when offered.
     */
    public static final void populateDocumentTypes(ArrayList allowedTypes, Spinner countrySpinner, Ref.ObjectRef documentListHolder, Ref.BooleanRef chooserEnabled, boolean restricted, Spinner typeSpinner, Context context, List countries, DocumentType defaultType) {
        List<CountryDocument> source = new ArrayList<>();
        if (countries.isEmpty()) {
            for (DocumentType type : DocumentType.values()) source.add(new CountryDocument(type, type.name(), type.name(), null));
        } else {
            source = ((DocumentCountry) countries.get(Math.max(countrySpinner.getSelectedItemPosition(), 0))).getDocuments();
        }
        List<CountryDocument> current = new ArrayList<>();
        for (CountryDocument document : source) {
            if (!restricted || allowedTypes.contains(document.getType())) current.add(document);
        }
        documentListHolder.element = current;
        chooserEnabled.element = current.size() > 1;
        List<String> labels = new ArrayList<>();
        if (chooserEnabled.element) labels.add("Choose document type");
        for (CountryDocument document : current) labels.add(document.getLabelEn());
        typeSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, labels));
        for (int i = 0; i < current.size(); i++) {
            if (current.get(i).getType() == defaultType) typeSpinner.setSelection(i + (chooserEnabled.element ? 1 : 0));
        }
    }
}
