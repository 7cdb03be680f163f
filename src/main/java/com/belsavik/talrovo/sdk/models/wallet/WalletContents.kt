package com.belsavik.talrovo.sdk.models.wallet

import java.util.Date

/**
 * The tickets in the wallet: those still usable (most recently purchased first) and those used,
 * expired, refunded or cancelled (most recently finalised first); with the sync and state-change dates
 * of [WalletStatus].
 */
data class WalletContents(
    val availableTickets: List<TicketSummary>,
    val historicalTickets: List<TicketSummary>,
    val lastSyncDate: Date? = null,
    val nextStateChangeDate: Date? = null,
)
