package com.belsavik.talrovo.sdk.usecases

import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.ticket.get.AvailableTicketsSortOrder
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletContentsUseCase
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary
import com.belsavik.talrovo.sdk.models.wallet.WalletContents
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator

/**
 * The tickets on this device, and their sync with the backend. The lists and the contents are read
 * from the device; the status syncs first when a sync is due; syncWallet always syncs.
 */
class WalletUseCases internal constructor(private val serviceLocator: ServiceLocator) {

    fun getAvailableTickets(sortOrder: AvailableTicketsSortOrder): JobResult<List<TicketSummary>> =
        tickets {
            when (sortOrder) {
                AvailableTicketsSortOrder.RECENTLY_PURCHASED -> it.availableTickets
            }
        }

    /** Used, expired, refunded and cancelled tickets, most recently finalised first. */
    val historicalTickets: JobResult<List<TicketSummary>>
        get() = tickets { it.historicalTickets }

    val walletStatus: JobResult<WalletStatus>
        get() = serviceLocator.get(SyncTicketsJobExecutor::class.java).execute(false)

    /** A success holding null when the wallet has no tickets. */
    val walletContents: JobResult<WalletContents>
        get() = serviceLocator.get(GetWalletContentsUseCase::class.java).execute()

    fun syncWallet(): JobResult<WalletStatus> = serviceLocator.get(SyncTicketsJobExecutor::class.java).execute(true)

    private fun tickets(list: (WalletContents) -> List<TicketSummary>): JobResult<List<TicketSummary>> {
        val contents = walletContents
        return if (contents.hasFailed()) JobResult.failureResult(contents.error!!)
        else JobResult.successResult(contents.response?.let(list).orEmpty())
    }
}
