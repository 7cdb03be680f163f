/*
 * Summarises a payment card as a masked number and a card type. It parcels them as two strings,
 * written and read in the same order. HistoryTicket embeds these entries by calling writeToParcel
 * and CREATOR directly.
 */
package com.belsavik.talrovo.sdk.models.wallet

import android.os.Parcel
import android.os.Parcelable

/**
 * Provides a summary of the payment card.
 */
data class PaymentCardSummary(

    val maskedPan: String,

    val paymentCardType: String

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.maskedPan)
        dest.writeString(this.paymentCardType)
    }

    class Creator : Parcelable.Creator<PaymentCardSummary> {
        /**
         * Both slots must hold non-null strings, or the !! reads throw.
         */
        override fun createFromParcel(parcel: Parcel) = PaymentCardSummary(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<PaymentCardSummary?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentCardSummary> = Creator()
    }
}
