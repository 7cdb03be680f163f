package com.belsavik.talrovo.sdk.models.wallet

import java.util.Date

/**
 * The state of the wallet on this device: how many tickets it holds that can still be used, when it
 * last synced (null: never), and when one of its tickets next changes state by itself (null: none will).
 */
data class WalletStatus(
    val availableTicketsCount: Int,
    val lastSyncDate: Date? = null,
    val nextStateChangeDate: Date? = null,
)
