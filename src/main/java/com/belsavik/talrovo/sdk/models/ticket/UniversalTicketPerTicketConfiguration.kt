package com.belsavik.talrovo.sdk.models.ticket

/**
 * What the app changes of the Universal Ticket screen for one ticket; null keeps the screen's own.
 */
class UniversalTicketPerTicketConfiguration(
    val recentActivationIndicatorBackgroundColour: Int? = null,
)
