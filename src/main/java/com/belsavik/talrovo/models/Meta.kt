package com.belsavik.talrovo.models

import kotlinx.serialization.Serializable

/**
 * Both app and user are required and non-null when serialized or decoded.
 */
@Serializable
internal data class Meta(
  val app: MetaApp,
  val user: MetaUser
)
