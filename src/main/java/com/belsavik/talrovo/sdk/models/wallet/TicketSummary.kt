package com.belsavik.talrovo.sdk.models.wallet

import java.util.Date

/**
 * A ticket in the wallet as the app lists it. [state] is the ticket's state now: NOT_YET_VALID, LIVE,
 * ACTIVE, USED, EXPIRED, REFUNDED, CANCELLED or UNKNOWN.
 */
data class TicketSummary(
    val ticketId: String,
    val productName: String,
    val state: String,
    val purchaseDate: Date,
    val validFrom: Date? = null,
    val validTo: Date? = null,
    val activationStartDate: Date? = null,
    val finalisationDate: Date? = null,
    val isSelfServiceRefundEnabled: Boolean = false,
)
