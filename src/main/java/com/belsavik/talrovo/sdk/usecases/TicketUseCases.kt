package com.belsavik.talrovo.sdk.usecases

import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.account.get.GetPurchaseReceiptJob
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundPreviewUseCase
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundUseCase
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator

/**
 * Refunds and receipts of single tickets.
 */
class TicketUseCases internal constructor(private val serviceLocator: ServiceLocator) {

    fun requestTicketRefundPreview(ticketId: String): JobResult<RefundPreview> =
        serviceLocator.get(RefundPreviewUseCase::class.java).execute(ticketId)

    /** Refunds the previewed amount; the ticket then leaves the wallet (a sync follows the refund). */
    fun confirmTicketRefund(refundPreview: RefundPreview): JobResult<Void> =
        serviceLocator.get(RefundUseCase::class.java).execute(refundPreview)

    /** Asks the backend to send the receipt of the ticket's purchase to the account's email (the reply's bytes are not kept). */
    fun requestTicketReceipt(ticketId: String): JobResult<Void> {
        val ticket = serviceLocator.get(GetTicketJob::class.java).execute(ticketId)
        if (ticket.hasFailed()) return JobResult.failureResult(ticket.error!!)
        val receipt = serviceLocator.get(GetPurchaseReceiptJob::class.java).execute(ticket.response!!.purchaseId)
        return if (receipt.hasFailed()) JobResult.failureResult(receipt.error!!) else JobResult.successResult(null)
    }
}
