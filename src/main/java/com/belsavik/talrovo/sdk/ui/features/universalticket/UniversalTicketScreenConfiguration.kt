package com.belsavik.talrovo.sdk.ui.features.universalticket

import java.io.Serializable

/**
 * How the app wants the Universal Ticket screen to look.
 */
class UniversalTicketScreenConfiguration : Serializable {
    var activateTicketButtonCornerRadius: Float = 0F
    var fullScreenBackgroundColour: Int? = null
    var dismissButtonTintColour: Int? = null
}
