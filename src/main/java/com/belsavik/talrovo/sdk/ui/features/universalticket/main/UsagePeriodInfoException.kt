package com.belsavik.talrovo.sdk.ui.features.universalticket.main

/**
 * A ticket's usage period could not be worked out; the message is the error's description.
 */
class UsagePeriodInfoException(message: String?) : Exception(message)
