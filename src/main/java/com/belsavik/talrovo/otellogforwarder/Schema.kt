/*
 * Holds the options SchemaProcessor reads: meta block, key renames, flattening, string coercion
 * and keys kept out of flattening.
 */
package com.belsavik.talrovo.otellogforwarder

data class Schema(
    val metaProperties: Map<String, Any> = emptyMap(),
    val fieldMappings: Map<String, String> = emptyMap(),
    val flattenNestedObjects: Boolean = true,
    val enforceStringValues: Boolean = true,
    val excludedProperties: List<String> = emptyList()
)
