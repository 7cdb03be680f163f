/*
 * Builds a refund preview for one ticket id by chaining two lookups and a factory. The ticket is
 * read through GetTicketJob, then the refund details through GetRefundDetailsJob, and
 * RefundPreviewFactory joins the two successes into the preview. The first failure is passed on
 * unchanged as the result's failure. A ticket the read does not find therefore ends the call
 * before GetRefundDetailsJob is called at all.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.refund;

import com.belsavik.talrovo.sdk.internal.models.ticket.RefundDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import javax.annotation.Nonnull;

/**
 * Previews the refund of a ticket on this device: the ticket is read first, so one the device
 * doesn't hold fails before any request.
 */
public class RefundPreviewUseCase {

    @Nonnull
    private final GetRefundDetailsJob getRefundDetailsJob;
    @Nonnull
    private final GetTicketJob getTicketJob;
    @Nonnull
    private final RefundPreviewFactory refundPreviewFactory;

    public RefundPreviewUseCase(@Nonnull final GetRefundDetailsJob getRefundDetailsJob, @Nonnull final GetTicketJob getTicketJob,
            @Nonnull final RefundPreviewFactory refundPreviewFactory) {
        this.getRefundDetailsJob = getRefundDetailsJob;
        this.getTicketJob = getTicketJob;
        this.refundPreviewFactory = refundPreviewFactory;
    }

    @Nonnull
    public JobResult<RefundPreview> execute(@Nonnull final String ticketId) {
        final JobResult<Ticket> ticket = getTicketJob.execute(ticketId);
        if (ticket.hasFailed()) {
            return JobResult.failureResult(ticket.getFailure());
        }
        final JobResult<RefundDetails> refundDetails = getRefundDetailsJob.execute(ticketId);
        if (refundDetails.hasFailed()) {
            return JobResult.failureResult(refundDetails.getFailure());
        }
        // Both getSuccess calls are reached only after both hasFailed checks have returned false,
        // so each one holds a value here.
        return JobResult.successResult(refundPreviewFactory.create(ticket.getSuccess(), refundDetails.getSuccess()));
    }
}
