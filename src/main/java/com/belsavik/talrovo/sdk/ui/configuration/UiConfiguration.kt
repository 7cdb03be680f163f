package com.belsavik.talrovo.sdk.ui.configuration

import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketActionsProvider
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketPerTicketConfigurationProvider

/**
 * What the app hands the SDK's screens: the actions the Universal Ticket screen offers for a ticket,
 * and the screen's settings per ticket (the screen's own when null).
 */
class UiConfiguration {
    var universalTicketActionsProvider: UniversalTicketActionsProvider? = null
    var universalTicketPerTicketConfigurationProvider: UniversalTicketPerTicketConfigurationProvider? = null
}
