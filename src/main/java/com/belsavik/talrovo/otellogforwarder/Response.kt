/*
 * Carries a status code and message as one immutable value.
 */
package com.belsavik.talrovo.otellogforwarder

data class Response(
    val statusCode: Int,
    val message: String
)
