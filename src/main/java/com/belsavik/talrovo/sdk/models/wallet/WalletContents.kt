package com.belsavik.talrovo.sdk.models.wallet

/**
 * The tickets in the wallet: those still usable and those used, expired or refunded.
 */
data class WalletContents(
    val availableTickets: List<TicketSummary>,
    val historicalTickets: List<TicketSummary>,
)
