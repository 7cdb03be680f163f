/*
 * Maps each payment card record to a PaymentCardSummary built from its masked PAN and card type,
 * keeping list order; an empty list yields an empty list.
 */
package com.belsavik.talrovo.sdk.jobs.wallet

import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo
import com.belsavik.talrovo.sdk.models.wallet.PaymentCardSummary
import kotlin.jvm.JvmStatic

class PaymentCardInfoFactory {

    companion object {
        @JvmStatic
        fun convert(paymentCardInfo: List<PaymentCardInfo>): List<PaymentCardSummary> {
            return paymentCardInfo.map { info ->
                PaymentCardSummary(
                    info.maskedPan,
                    info.paymentCardType,
                )
            }
        }
    }
}
