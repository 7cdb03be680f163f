package com.belsavik.talrovo.sdk.models.storedvalue

import com.belsavik.talrovo.sdk.models.ticket.Price

/**
 * The balance of the account's stored-value purse.
 */
data class StoredValueInfo(
    val balance: Price,
)
