/*
 * Serializable user record pairing an id with free-form string attributes.
 */
package com.belsavik.talrovo.models

import kotlinx.serialization.Serializable

@Serializable
data class MetaUser(
    val id: String,
    val attributes: Map<String, String>
)
