package com.belsavik.talrovo.sdk.usecases

import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator

/**
 * Refunds and receipts of single tickets.
 */
class TicketUseCases internal constructor(private val serviceLocator: ServiceLocator) {

    fun requestTicketRefundPreview(ticketId: String): JobResult<RefundPreview> =
        notAvailable("requestTicketRefundPreview")

    fun confirmTicketRefund(refundPreview: RefundPreview): JobResult<Void> = notAvailable("confirmTicketRefund")

    fun requestTicketReceipt(ticketId: String): JobResult<Void> = notAvailable("requestTicketReceipt")
}
