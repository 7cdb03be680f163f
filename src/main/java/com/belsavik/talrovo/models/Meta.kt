/*
 * Serializable pairing of application and user metadata, encoded as nested objects.
 */
package com.belsavik.talrovo.models

import kotlinx.serialization.Serializable

@Serializable
data class Meta(
  val app: MetaApp,
  val user: MetaUser
)
