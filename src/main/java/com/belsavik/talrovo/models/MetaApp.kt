/*
 * Serializable record of an application's name and version strings.
 */
package com.belsavik.talrovo.models

import kotlinx.serialization.Serializable

@Serializable
data class MetaApp(
  val name: String,
  val version: String
)
