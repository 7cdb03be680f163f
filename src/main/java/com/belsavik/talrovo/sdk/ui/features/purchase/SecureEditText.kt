package com.belsavik.talrovo.sdk.ui.features.purchase

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage

/**
 * A text field for a card number or security code, set up for one purchase (a finalised order or a
 * save-card request). The digits typed go to the SDK's memory store under the purchase id and the
 * field's type, where the payment reads them; the app only gets [lastFourDigits].
 */
class SecureEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    private var cardSpacingPatterns: List<Pair<Regex, List<Int>>> = emptyList()
    private var purchaseId: String? = null
    private var type: SecureEditTextType? = null

    /** Set by UiElements.setUpSecureEditText. */
    internal var encryptedMemoryStorage: PlatformEncryptedMemoryStorage? = null
    internal var luhnAlgorithm: LuhnAlgorithm? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) = onDigitsChanged(s)
        })
    }

    /**
     * Each pair is a regular expression over the typed digits and the grouping to show when it
     * matches, e.g. "1234 1234 1234 1234"; the first pair that matches is used. Digits past the
     * grouping stay in its last group. Security-code fields are not spaced.
     */
    fun setCardSpacingPatterns(patterns: List<Pair<String, String>>) {
        cardSpacingPatterns = patterns.map { (regex, grouping) ->
            Regex(regex) to grouping.split(' ').filter { it.isNotEmpty() }.map { it.length }
        }
        onDigitsChanged(editableText)
    }

    fun setUp(sdk: AndroidTalroVoSdk, purchaseId: String, type: SecureEditTextType) {
        sdk.uiElements.setUpSecureEditText(this)
        this.purchaseId = purchaseId
        this.type = type
        onDigitsChanged(editableText)
    }

    /**
     * The last four digits of the card number entered for this field's card (the card-number field
     * of the same purchase and card, so a security-code field answers too). Fails when the field is
     * not set up, fewer than four digits were entered or the number fails the Luhn check.
     */
    val lastFourDigits: JobResult<String>
        get() {
            val storage = encryptedMemoryStorage
            val id = purchaseId
            val fieldType = type
            if (storage == null || id == null || fieldType == null) {
                return JobResult.failureResult(Error(ERROR_DOMAIN, 102, "The field is not set up for a purchase."))
            }
            val digits = storage.get(id, cardNumberType(fieldType)) ?: ""
            return when {
                digits.length < 4 ->
                    JobResult.failureResult(Error(ERROR_DOMAIN, 100, "Fewer than four digits were entered."))
                luhnAlgorithm?.isValid(digits) != true ->
                    JobResult.failureResult(Error(ERROR_DOMAIN, 101, "The card number is not valid."))
                else -> JobResult.successResult(digits.takeLast(4))
            }
        }

    /** Spaces a card number's digits by the first matching pattern and stores the digits. */
    private fun onDigitsChanged(text: Editable) {
        val digits = text.filter { it.isDigit() }.toString()
        val fieldType = type
        val shown = if (fieldType != null && cardNumberType(fieldType) == fieldType) spaced(digits) else digits
        if (shown != text.toString()) {
            // Re-enters this listener once with text equal to shown.
            text.replace(0, text.length, shown)
            return
        }
        val id = purchaseId
        if (id != null && fieldType != null) encryptedMemoryStorage?.put(id, fieldType, digits)
    }

    private fun spaced(digits: String): String {
        val groups = cardSpacingPatterns.firstOrNull { it.first.containsMatchIn(digits) }?.second ?: return digits
        val out = StringBuilder()
        var at = 0
        groups.forEachIndexed { i, size ->
            if (at >= digits.length) return@forEachIndexed
            if (at > 0) out.append(' ')
            val end = if (i == groups.lastIndex) digits.length else minOf(at + size, digits.length)
            out.append(digits, at, end)
            at = end
        }
        return out.toString()
    }

    private companion object {
        const val ERROR_DOMAIN = "ui.secure_edit_text"

        fun cardNumberType(type: SecureEditTextType): SecureEditTextType = when (type) {
            SecureEditTextType.PAYMENT_CARD_NUMBER_FOR_CARD_2, SecureEditTextType.SECURITY_CODE_FOR_CARD_2 ->
                SecureEditTextType.PAYMENT_CARD_NUMBER_FOR_CARD_2
            else -> SecureEditTextType.PAYMENT_CARD_NUMBER
        }
    }
}
