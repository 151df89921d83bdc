/*
 * Shows a modal dialog where the user picks a document issuing country and a document type, and
 * suspends the caller until they confirm or cancel. Countries are first filtered to those offering
 * an allowed type, and the type spinner is rebuilt from the selected country's documents each time
 * the country changes. The local variables currentDocuments and chooserEnabled are shared by
 * updateTypes and the confirm handler, so the confirm handler always reads the list the spinner
 * currently shows. Confirming returns a DocumentSelection, cancelling returns null, and cancelling
 * the coroutine dismisses the dialog.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.lanredor.kyc.CountryDocument
import com.lanredor.kyc.DocumentCountry
import com.lanredor.kyc.DocumentSelection
import com.lanredor.kyc.DocumentType
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun chooseHostedDocument(
  context: Context,
  language: String,
  countries: List<DocumentCountry>,
  title: String?,
  allowedTypes: List<DocumentType>,
  initialType: DocumentType?,
  initialCountryIso3: String?,
  defaultCountryIso3: String?,
  legalBaseUrl: String
): DocumentSelection? {
  // Only an exact lowercase "ar" switches to Arabic text and right-to-left layout, so "AR" or
  // "ar-EG" get English.
  val isArabic = language.equals("ar", ignoreCase = false)
  return suspendCancellableCoroutine { continuation ->
    val root = LinearLayout(context).apply {
      orientation = LinearLayout.VERTICAL
      // Converts 24 dp to pixels, so a density of 2.0 gives 48 px on each side.
      val padding = (24 * resources.displayMetrics.density).toInt()
      setPadding(padding, padding, padding, padding)
      layoutDirection = if (isArabic) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }
    val countrySpinner = Spinner(context)
    val typeSpinner = Spinner(context)
    // An empty allowedTypes means no restriction, so in that case only countries without any
    // documents are dropped.
    val filteredCountries = countries.filter { country -> country.documents.any { allowedTypes.isEmpty() || it.type in allowedTypes } }
    // Tries initialCountryIso3 first, then defaultCountryIso3. For example, if the initial code is
    // absent (-1) and the default sits at index 3, index 3 is used, and if neither matches, index
    // 0 is used.
    val selectedCountryIndex = listOf(initialCountryIso3, defaultCountryIso3).map { code -> filteredCountries.indexOfFirst { it.iso3 == code } }.firstOrNull { it >= 0 } ?: 0
    // With no countries left, the country spinner is never added and updateTypes falls back to
    // every DocumentType.
    if (filteredCountries.isNotEmpty()) {
      root.addView(TextView(context).apply { text = if (isArabic) "بلد إصدار الوثيقة" else "Document issuing country" })
      countrySpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, filteredCountries.map { "${it.flag} ${it.name}" })
      countrySpinner.setSelection(selectedCountryIndex)
      root.addView(countrySpinner)
    }
    var currentDocuments: List<CountryDocument> = emptyList()
    var chooserEnabled = false
    root.addView(TextView(context).apply { text = if (isArabic) "نوع الوثيقة" else "Document type" })
    root.addView(typeSpinner)
    fun updateTypes(selectedDocumentType: DocumentType? = null) {
      // coerceAtLeast(0) turns a missing spinner selection (-1) into the first country instead of
      // an out-of-range index.
      val sourceDocuments = if (filteredCountries.isEmpty()) DocumentType.entries.map { CountryDocument(it, it.name, it.name, null) } else filteredCountries[countrySpinner.selectedItemPosition.coerceAtLeast(0)].documents
      currentDocuments = sourceDocuments.filter { allowedTypes.isEmpty() || it.type in allowedTypes }
      // A single document is listed without a prompt, so the spinner's default selection already
      // picks it.
      chooserEnabled = currentDocuments.size > 1
      // With more than one type, the first entry is a prompt, so indices shift by one.
      val labels = if (chooserEnabled) listOf(if (isArabic) "اختر نوع الوثيقة" else "Choose document type") + currentDocuments.map { if (isArabic) it.labelAr else it.labelEn } else currentDocuments.map { if (isArabic) it.labelAr else it.labelEn }
      typeSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, labels)
      // With the prompt present, the second of three documents lands at position 2. An absent type
      // leaves the default selection in place.
      currentDocuments.indexOfFirst { it.type == selectedDocumentType }.takeIf { it >= 0 }?.let { typeSpinner.setSelection(it + if (chooserEnabled) 1 else 0) }
    }
    countrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      // Every country change reapplies initialType rather than keeping the user's previous type
      // choice.
      override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = updateTypes(initialType)
      override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }
    // Fills the type spinner before the dialog is shown, even if the listener has not fired yet.
    updateTypes(initialType)
    root.addView(TextView(context).apply {
      // Both links are built under legalBaseUrl, and LinkMovementMethod makes them tappable.
      text = Html.fromHtml(if (isArabic) "بالمتابعة، توافق على <a href=\"$legalBaseUrl/sdk/web/1.7.3/legal/identity-verification/index.html\">شروط المستخدم</a> وتقر بقراءة <a href=\"$legalBaseUrl/sdk/web/1.7.3/legal/verification-privacy-notice/index.html\">إشعار الخصوصية</a>." else "By continuing, you accept the <a href=\"$legalBaseUrl/sdk/web/1.7.3/legal/identity-verification/index.html\">End User Terms</a> and acknowledge the <a href=\"$legalBaseUrl/sdk/web/1.7.3/legal/verification-privacy-notice/index.html\">Privacy Notice</a>.", Html.FROM_HTML_MODE_LEGACY)
      movementMethod = LinkMovementMethod.getInstance()
    })
    val dialog = AlertDialog.Builder(context)
      .setTitle(title?.takeIf { !it.isNullOrBlank() } ?: if (isArabic) "التحقق من الهوية" else "Identity verification")
      .setView(root)
      .setPositiveButton(if (isArabic) "متابعة التحقق" else "Continue verification", null)
      .setNegativeButton(if (isArabic) "إلغاء" else "Cancel") { _, _ -> if (continuation.isActive) continuation.resume(null) }
      .setOnCancelListener { if (continuation.isActive) continuation.resume(null) }
      .create()
    // The positive button is given no listener in the builder and its click handler is installed
    // after show, so a failed check leaves the dialog open instead of auto-dismissing.
    dialog.setOnShowListener {
      dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
        // Removes the prompt offset. If the prompt is selected, the index becomes -1, and with no
        // documents even index 0 is out of range.
        val typeIndex = typeSpinner.selectedItemPosition - if (chooserEnabled) 1 else 0
        if (typeIndex < 0 || typeIndex >= currentDocuments.size) {
          AlertDialog.Builder(context).setTitle(if (isArabic) "مطلوب" else "Required").setMessage(if (isArabic) "يرجى اختيار نوع الوثيقة." else "Please select a document type.").setPositiveButton(if (isArabic) "حسنًا" else "OK") { _, _ -> }.show()
          return@setOnClickListener
        }
        val country = if (filteredCountries.isEmpty()) null else filteredCountries[countrySpinner.selectedItemPosition.coerceAtLeast(0)]
        val document = currentDocuments[typeIndex]
        // dismiss() does not invoke the cancel listener, so resuming here is not followed by a
        // second resume.
        continuation.resume(DocumentSelection(document.type, country?.iso3, document.machineReadableZoneExpected))
        dialog.dismiss()
      }
    }
    // The isActive checks in the cancel paths keep this dismissal from resuming an already
    // cancelled continuation.
    continuation.invokeOnCancellation { dialog.dismiss() }
    dialog.show()
  }
}
