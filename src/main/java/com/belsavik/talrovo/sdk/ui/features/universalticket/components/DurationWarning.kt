package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.content.res.Resources
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo
import java.text.DateFormat

/**
 * The warning that the ticket's validity end cuts its usage period short: an activation ends at the expiry date.
 */
internal fun UsagePeriodInfo.getDurationWarningText(resources: Resources): String =
    resources.getString(
        R.string.com_belsavik_talrovo_sdk_ticket_duration_warning,
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(expiryDate)
    )
