/*
 * Pairs a code with its status text and an optional message.
 */
package com.belsavik.talrovo.sdk.models.purchase

data class PromotionCode(
    val code: String,
    val status: String,
    val message: String?
)
