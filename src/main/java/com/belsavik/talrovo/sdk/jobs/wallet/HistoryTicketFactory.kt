/*
 * Converts an internal wallet history ticket to the public HistoryTicket, exposed to Java callers
 * as a static method through @JvmStatic. Each scalar field is passed straight through. Only the
 * payment card list is transformed, via PaymentCardInfoFactory, into card summaries.
 */
package com.belsavik.talrovo.sdk.jobs.wallet

import com.belsavik.talrovo.sdk.internal.models.wallet.HistoryTicketInternal
import com.belsavik.talrovo.sdk.models.wallet.HistoryTicket
import kotlin.jvm.JvmStatic

class HistoryTicketFactory {

    companion object {
        @JvmStatic
        fun convert(historyTicketInternal: HistoryTicketInternal): HistoryTicket {
            // Arguments are positional, so their order must match the HistoryTicket constructor;
            // swapping two fields of the same type would still compile but would mislabel the
            // data.
            return HistoryTicket(
                historyTicketInternal.accountId,
                historyTicketInternal.destinationId,
                historyTicketInternal.destinationName,
                historyTicketInternal.fareType,
                historyTicketInternal.fulfilmentType,
                historyTicketInternal.groupId,
                historyTicketInternal.issuedAt,
                historyTicketInternal.maxUses,
                historyTicketInternal.mustExpireBefore,
                historyTicketInternal.mustStartAfter,
                historyTicketInternal.originId,
                historyTicketInternal.originName,
                historyTicketInternal.partner,
                historyTicketInternal.price,
                historyTicketInternal.productName,
                historyTicketInternal.productReference,
                historyTicketInternal.purchaseId,
                historyTicketInternal.remainingUses,
                historyTicketInternal.state,
                historyTicketInternal.ticketId,
                historyTicketInternal.usesSoFar,
                PaymentCardInfoFactory.convert(historyTicketInternal.paymentCardInfo),
            )
        }
    }
}
