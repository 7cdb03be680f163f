/*
 * Immutable settings holder whose five fields all have defaults, so Schema() needs no arguments.
 */
package com.belsavik.talrovo.otellogforwarder.schema

data class Schema(
    val metaProperties: Map<String, Any?> = emptyMap(),

    val fieldMappings: Map<String, String> = emptyMap(),

    val flattenNestedObjects: Boolean = true,

    val enforceStringValues: Boolean = true,

    val excludedProperties: List<String> = emptyList()
)
