@file:JvmName("TalroVoSerializationKt")

package com.telsator.mobileapp.talrovo

import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.belsavik.talrovo.sdk.models.account.LoginResult
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditTextType
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

/**
 * One shared Gson, so every conversion writes these enum types and Date through the same custom
 * adapters.
 */
val gson: Gson = GsonBuilder()
  .registerTypeAdapter(LoginResult::class.java, EnumSerializer<LoginResult>())
  .registerTypeAdapter(SecureEditTextType::class.java, EnumSerializer<SecureEditTextType>())
  .registerTypeAdapter(Date::class.java, DateSerializer())
  .create()

/**
 * A null list is serialized as an empty list, so JS always receives an array.
 */
fun <T> toWritableArray(list: List<T>?): WritableArray =
  TalroVoSerialization.convertJsonToArray(JSONArray(gson.toJson(list ?: listOf<T>())))

/**
 * The receiver must serialize to a JSON object. JSONObject throws JSONException otherwise.
 */
fun toWritableMap(value: Any): WritableMap =
  TalroVoSerialization.convertJsonToMap(JSONObject(gson.toJson(value)))
