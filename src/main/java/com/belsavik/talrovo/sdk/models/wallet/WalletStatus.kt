package com.belsavik.talrovo.sdk.models.wallet

import java.util.Date

/**
 * The state of the wallet on this device: how many tickets it holds and when it last synced.
 */
data class WalletStatus(
    val availableTicketsCount: Int,
    val lastSyncDate: Date? = null,
)
