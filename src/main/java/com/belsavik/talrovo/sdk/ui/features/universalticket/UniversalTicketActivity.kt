package com.belsavik.talrovo.sdk.ui.features.universalticket

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk

/**
 * The screen that shows one ticket, lets the rider activate it and offers the app's ticket actions.
 */
class UniversalTicketActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_TICKET_ID = "com.belsavik.talrovo.sdk.EXTRA_TICKET_ID"
        const val EXTRA_CONFIGURATION = "com.belsavik.talrovo.sdk.EXTRA_CONFIGURATION"

        @JvmStatic
        fun getIntent(
            sdk: AndroidTalroVoSdk,
            context: Context,
            ticketId: String,
            configuration: UniversalTicketScreenConfiguration
        ): Intent = Intent(context, UniversalTicketActivity::class.java)
            .putExtra(EXTRA_TICKET_ID, ticketId)
            .putExtra(EXTRA_CONFIGURATION, configuration)
    }
}
