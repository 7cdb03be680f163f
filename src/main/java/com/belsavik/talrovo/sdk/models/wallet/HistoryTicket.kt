/*
 * Carries one past wallet ticket and converts it to an Android Parcel and back. writeToParcel
 * emits the fields in a fixed sequence, and Creator.createFromParcel reads that same sequence, so
 * the two lists must stay aligned field for field. Nullable integers travel as a presence flag
 * plus value. Dates and price go through Java serialization, and card summaries are written as a
 * count followed by each card's own parcel form.
 */
package com.belsavik.talrovo.sdk.models.wallet

import android.os.Parcel
import android.os.Parcelable
import com.belsavik.talrovo.sdk.models.ticket.Price
import java.util.Date

/**
 * Represents a historical ticket in the customer's wallet.
 */
data class HistoryTicket(

    val accountId: String?,

    val destinationId: String?,

    val destinationName: String?,

    val fareType: String,

    val fulfilmentType: String?,

    val groupId: String?,

    val issuedAt: Date,

    val maxUses: Int?,

    val mustExpireBefore: Date,

    val mustStartAfter: Date,

    val originId: String?,

    val originName: String?,

    val partner: String?,

    val price: Price?,

    val productName: String,

    val productReference: String,

    val purchaseId: String,

    val remainingUses: Int?,

    val state: String,

    val ticketId: String,

    val usesSoFar: Int,

    val paymentCardInfo: List<PaymentCardSummary>

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel reads are purely positional, so any field added or moved here must be added or moved
     * at the same position in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.accountId)
        dest.writeString(this.destinationId)
        dest.writeString(this.destinationName)
        dest.writeString(this.fareType)
        dest.writeString(this.fulfilmentType)
        dest.writeString(this.groupId)
        dest.writeSerializable(this.issuedAt)
        // Nullable ints are written as a presence flag followed by the value
        this.maxUses?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        dest.writeSerializable(this.mustExpireBefore)
        dest.writeSerializable(this.mustStartAfter)
        dest.writeString(this.originId)
        dest.writeString(this.originName)
        dest.writeString(this.partner)
        // A null price is written as a null Serializable, which the reader restores through the
        // nullable Price? cast.
        dest.writeSerializable(this.price)
        dest.writeString(this.productName)
        dest.writeString(this.productReference)
        dest.writeString(this.purchaseId)
        this.remainingUses?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        dest.writeString(this.state)
        dest.writeString(this.ticketId)
        dest.writeInt(this.usesSoFar)
        // The count comes before the cards so the reader knows how many to consume; two cards
        // yield 2, then two strings per card.
        dest.writeInt(this.paymentCardInfo.size)
        this.paymentCardInfo.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<HistoryTicket> {

        override fun createFromParcel(parcel: Parcel): HistoryTicket {
            // Each nullable int is read as its flag first, and the value is read only when the
            // flag is nonzero: maxUses 3 arrives as 1 then 3, and null arrives as a lone 0. The !!
            // reads throw if a required string slot holds null.
            return HistoryTicket(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Price?,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                ArrayList<PaymentCardSummary>().apply {
                    // The range bound is read once before the loop starts, taking the count that
                    // was written ahead of the cards.
                    for (i in 0 until parcel.readInt()) {
                        add(PaymentCardSummary.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<HistoryTicket?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryTicket> = Creator()
    }
}
