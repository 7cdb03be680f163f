package com.belsavik.talrovo.sdk.models.ticket

/**
 * What a refund of a ticket would give back, before it is confirmed.
 */
data class RefundPreview(
    val ticketId: String,
    val refundAmount: Price,
)
