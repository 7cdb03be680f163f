package com.belsavik.talrovo.sdk.models.purchase

/**
 * A request to save a new card: its id, which the secure text fields are set up with, and the card
 * the backend accepts.
 */
data class SaveCardInfo(
    val saveCardRequestId: String,
    val supports3ds: Boolean,
    val newCardPaymentOption: NewCardPaymentOption? = null,
)
