package com.belsavik.talrovo.sdk.ui.features.purchase

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.jobs.JobResult

/**
 * A text field for a card number or security code, set up for one purchase (a finalised order or a
 * save-card request).
 */
class SecureEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    private var cardSpacingPatterns: List<Pair<String, String>> = emptyList()
    private var purchaseId: String? = null
    private var type: SecureEditTextType? = null

    /**
     * Each pair is a regular expression over the typed digits and the grouping to show when it
     * matches, e.g. "1234 1234 1234 1234"; the first pair that matches is used.
     */
    fun setCardSpacingPatterns(patterns: List<Pair<String, String>>) {
        cardSpacingPatterns = patterns
    }

    fun setUp(sdk: AndroidTalroVoSdk, purchaseId: String, type: SecureEditTextType) {
        this.purchaseId = purchaseId
        this.type = type
    }

    /**
     * The last four digits typed, for the app to show which card is used.
     */
    val lastFourDigits: JobResult<String>
        get() {
            val digits = text.toString().filter { it.isDigit() }
            return if (digits.length < 4) {
                JobResult.failureResult(Error("ui.secure_edit_text", 100, "Fewer than four digits were entered."))
            } else {
                JobResult.successResult(digits.takeLast(4))
            }
        }
}
