package com.belsavik.talrovo.sdk.models.ticket

/**
 * What a refund of a ticket would give back, before it is confirmed: [refundAmount] is the ticket's
 * price less [fee]. Confirming the preview refunds that amount under the backend's [quoteId].
 */
data class RefundPreview(
    val ticketId: String,
    val productName: String,
    val refundAmount: Price,
    val fee: Price,
    val quoteId: String,
)
