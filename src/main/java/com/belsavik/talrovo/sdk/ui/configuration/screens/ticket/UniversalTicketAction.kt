package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket

import android.content.Context
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary

/**
 * A button on the Universal Ticket screen: its icon (a drawable id, 0 for none), its title and what
 * a press does.
 */
class UniversalTicketAction(
    val iconResId: Int,
    val title: String,
    val onClickListener: OnTicketActionClickListener
)

fun interface OnTicketActionClickListener {
    fun onClick(context: Context, ticketSummary: TicketSummary)
}
