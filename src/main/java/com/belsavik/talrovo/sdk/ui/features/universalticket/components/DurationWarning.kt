package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.content.res.Resources
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo
import java.text.DateFormat

/**
 * The warning that an activation ends with the usage period, at its expiry date.
 */
internal fun UsagePeriodInfo.getDurationWarningText(resources: Resources): String =
    resources.getString(
        R.string.com_belsavik_talrovo_sdk_ticket_duration_warning,
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(expiryDate)
    )
