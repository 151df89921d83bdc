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
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import unnamed.DocumentSelectorKt;

public final class HostedUiKt {
    /**
     * Runs the document selector on the immediate main dispatcher, so UI work happens on the main
     * thread and skips a re-dispatch when already there. The default dispatcher read into a local
     * is never used.
     */
    public static final Object chooseHostedDocument(Context context, String title, List<DocumentCountry> countries, String selectedCountryCode, List<? extends DocumentType> documentTypes, DocumentType documentType, String confirmLabel, String message, String cancelLabel, Continuation continuation) {
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        return BuildersKt.withContext(Dispatchers.getMain().getImmediate(), (Function2) (scope, cont) -> DocumentSelectorKt.chooseHostedDocument(context, message, countries, title, (List<DocumentType>) documentTypes, documentType, confirmLabel, selectedCountryCode, cancelLabel, (Continuation) cont), continuation);
    }

    /**
     * Rebuilds the type list for the chosen country as the picker does: its documents of the allowed
     * types (every type when no country is listed), a prompt row first when there are several, and
     * the default type selected when offered.
     */
    public static final void populateDocumentTypes(ArrayList documentTypes, Spinner countrySpinner, Ref.ObjectRef documentListHolder, Ref.BooleanRef selectionFlag, boolean restricted, Spinner typeSpinner, Context context, List countries, DocumentType defaultType) {
        List<CountryDocument> source = new ArrayList<>();
        if (countries.isEmpty()) {
            for (DocumentType type : DocumentType.values()) source.add(new CountryDocument(type, type.name(), type.name(), null));
        } else {
            source = ((DocumentCountry) countries.get(Math.max(countrySpinner.getSelectedItemPosition(), 0))).getDocuments();
        }
        List<CountryDocument> current = new ArrayList<>();
        for (CountryDocument document : source) {
            if (!restricted || documentTypes.contains(document.getType())) current.add(document);
        }
        documentListHolder.element = current;
        selectionFlag.element = current.size() > 1;
        List<String> labels = new ArrayList<>();
        if (selectionFlag.element) labels.add("Choose document type");
        for (CountryDocument document : current) labels.add(document.getLabelEn());
        typeSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, labels));
        for (int i = 0; i < current.size(); i++) {
            if (current.get(i).getType() == defaultType) typeSpinner.setSelection(i + (selectionFlag.element ? 1 : 0));
        }
    }
}
