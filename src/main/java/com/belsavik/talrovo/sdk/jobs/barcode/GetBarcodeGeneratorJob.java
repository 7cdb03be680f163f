package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

/**
 * The barcode of an active ticket: "{ticketId}/{activation start ms}", so a scanner sees which
 * ticket it is and which activation is being shown.
 */
public class GetBarcodeGeneratorJob {

    @Nonnull
    public JobResult<BarcodeInternalGenerator> getBarcodeGenerator(@Nonnull final Ticket ticket) {
        return JobResult.successResult(new BarcodeInternalGenerator(
                ticket.getId() + "/" + ticket.getActivationDetails().getActivationStartTimestamp()));
    }
}
