/*
 * Describes the ways an order can be paid: capability flags, saved cards, web options and optional
 * method-specific details.
 */
package com.belsavik.talrovo.sdk.models.purchase

import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo

/**
 * Nullable option fields default to null when not given.
 */
data class PaymentOptions(
    val supports3ds: Boolean,
    val supportsStoredValue: Boolean,
    val newCardPaymentOption: NewCardPaymentOption? = null,
    val savedCards: List<Card>,
    val webPaymentOptions: List<WebPaymentOption>,
    val storedValueInfo: StoredValueInfo? = null,
    val splitPaymentOptions: SplitPaymentOptions? = null,
    val googlePayPaymentOption: GooglePayPaymentOption? = null,
)
