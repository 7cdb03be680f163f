package com.belsavik.talrovo.sdk.ui.features.universalticket

import java.io.Serializable

/**
 * How the app wants the Universal Ticket screen to look; null colours keep the screen's own.
 * The navigation buttons are the app's ticket actions.
 */
class UniversalTicketScreenConfiguration : Serializable {
    var activateTicketButtonBackgroundColour: Int? = null
    var activateTicketButtonCornerRadius: Float = 0F
    var fullScreenBackgroundColour: Int? = null
    var navigationButtonsTintColour: Int? = null
    var dismissButtonTintColour: Int? = null
}
