/*
 * Rebuilds the document-type spinner each time an item is selected, by passing every captured
 * value to HostedUiKt.populateDocumentTypes. The two Ref holders are shared mutable cells: that
 * call replaces the filtered document list and the prompt flag inside them, so any other code
 * holding the same Ref objects sees the new values.
 */
package com.lanredor.kyc;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref;

public final class HostedUiKt$chooseHostedDocument$2$1$4 implements AdapterView.OnItemSelectedListener {
    /**
     * Its element is replaced with the country's filtered document list on each selection.
     */
    public final Ref.ObjectRef documentListHolder;
    public final Context context;
    public final DocumentType defaultType;
    /**
     * Set true when more than one document is offered, meaning position 0 of the type spinner is a
     * prompt row rather than a document.
     */
    public final Ref.BooleanRef chooserEnabled;
    public final boolean restricted;
    public final Spinner countrySpinner;
    public final Spinner typeSpinner;
    public final List countries;
    public final ArrayList allowedTypes;

    public HostedUiKt$chooseHostedDocument$2$1$4(ArrayList allowedTypes, Spinner countrySpinner, Ref.ObjectRef documentListHolder, Ref.BooleanRef chooserEnabled, boolean restricted, Spinner typeSpinner, Context context, List countries, DocumentType defaultType) {
        this.allowedTypes = allowedTypes;
        this.countrySpinner = countrySpinner;
        this.documentListHolder = documentListHolder;
        this.chooserEnabled = chooserEnabled;
        this.restricted = restricted;
        this.typeSpinner = typeSpinner;
        this.context = context;
        this.countries = countries;
        this.defaultType = defaultType;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Setting a new adapter resets the type selection, so the default type is reselected
        // inside this call when the new country offers it.
        HostedUiKt.populateDocumentTypes(this.allowedTypes, this.countrySpinner, this.documentListHolder, this.chooserEnabled, this.restricted, this.typeSpinner, this.context, this.countries, this.defaultType);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
