package com.belsavik.talrovo.sdk.models.purchase

/**
 * A payment method completed on a web page the backend names.
 */
data class WebPaymentOption(
    val type: String,
    val name: String,
)
