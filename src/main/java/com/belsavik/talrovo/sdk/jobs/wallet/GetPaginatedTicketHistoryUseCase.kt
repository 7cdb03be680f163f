/*
 * Runs the ticket history job with the optional date bounds, limit and start value, then converts
 * its success payload into a TicketHistoryPage with PaginatedTicketHistoryFactory.
 */
package com.belsavik.talrovo.sdk.jobs.wallet

import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetPaginatedTicketHistoryJob
import com.belsavik.talrovo.sdk.models.wallet.TicketHistoryPage
import java.util.Date

internal class GetPaginatedTicketHistoryUseCase(
    private val getPaginatedTicketHistoryJob: GetPaginatedTicketHistoryJob
) {

    fun getPaginatedTicketHistory(
        issuedAfter: Date?, issuedBefore: Date?, limit: Int?, start: String?
    ): JobResult<TicketHistoryPage> {
        return getPaginatedTicketHistoryJob.execute(issuedAfter, issuedBefore, limit, start)
            .let { result ->
                if (result.hasFailed()) {
                    // On failure the conversion is skipped, and the job's failure is returned with
                    // a null success value.
                    return@let JobResult<TicketHistoryPage>(null, result.failure)
                }

                val ticketHistoryPage =
                    PaginatedTicketHistoryFactory.convert(result.success)

                return@let JobResult<TicketHistoryPage>(ticketHistoryPage, null)
            }
    }
}
