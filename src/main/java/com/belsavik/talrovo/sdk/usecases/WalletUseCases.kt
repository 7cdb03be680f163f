package com.belsavik.talrovo.sdk.usecases

import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.ticket.get.AvailableTicketsSortOrder
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary
import com.belsavik.talrovo.sdk.models.wallet.WalletContents
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator

/**
 * The tickets on this device, and their sync with the backend.
 */
class WalletUseCases internal constructor(private val serviceLocator: ServiceLocator) {

    fun getAvailableTickets(sortOrder: AvailableTicketsSortOrder): JobResult<List<TicketSummary>> =
        notAvailable("getAvailableTickets")

    val historicalTickets: JobResult<List<TicketSummary>>
        get() = notAvailable("historicalTickets")

    val walletStatus: JobResult<WalletStatus>
        get() = notAvailable("walletStatus")

    val walletContents: JobResult<WalletContents>
        get() = notAvailable("walletContents")

    fun syncWallet(): JobResult<WalletStatus> = notAvailable("syncWallet")
}
