package com.belsavik.talrovo.sdk.ui.features.purchase

/**
 * What a secure text field holds, and for which of the two cards of a split payment.
 */
enum class SecureEditTextType {
    PAYMENT_CARD_NUMBER,
    SECURITY_CODE,
    PAYMENT_CARD_NUMBER_FOR_CARD_2,
    SECURITY_CODE_FOR_CARD_2,
}
