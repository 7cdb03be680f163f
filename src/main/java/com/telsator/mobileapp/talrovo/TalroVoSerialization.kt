/*
 * Turns Kotlin values into React Native bridge maps and arrays through a JSON round trip. A shared
 * Gson instance serializes the value, with adapters registered for LoginResult, SecureEditTextType
 * and Date. org.json then parses that string, and TalroVoSerialization walks the resulting tree
 * recursively into WritableNativeMap and WritableNativeArray.
 */
package com.telsator.mobileapp.talrovo

import com.belsavik.talrovo.sdk.models.account.LoginResult
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditTextType
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

val gson: Gson = GsonBuilder()
  .registerTypeAdapter(LoginResult::class.java, EnumSerializer<LoginResult>())
  .registerTypeAdapter(SecureEditTextType::class.java, EnumSerializer<SecureEditTextType>())
  .registerTypeAdapter(Date::class.java, DateSerializer())
  .create()

/**
 * A null list is serialized as an empty list, so callers always get an array and never null.
 */
fun <T> toWritableArray(list: List<T>?): WritableArray =
  TalroVoSerialization.convertJsonToArray(JSONArray(gson.toJson(list ?: listOf<T>())))

/**
 * The value must serialize to a JSON object; anything that serializes to an array or a bare
 * primitive, such as a String, makes the JSONObject constructor throw JSONException.
 */
fun toWritableMap(value: Any): WritableMap =
  TalroVoSerialization.convertJsonToMap(JSONObject(gson.toJson(value)))

object TalroVoSerialization {
  fun convertJsonToMap(jsonObject: JSONObject): WritableMap {
    val map = WritableNativeMap()
    // Each key is converted by its runtime type, recursing into nested objects and arrays. For
    // example, a parsed 3000000000 is a Long and reaches JS as 3.0E9, and any unmatched type falls
    // back to its toString().
    for (key in jsonObject.keys()) {
      // JS numbers are doubles, so a Long goes as a double; JSONObject.NULL goes as null.
      when (val value = jsonObject[key]) {
        is JSONObject -> map.putMap(key, convertJsonToMap(value))
        is JSONArray -> map.putArray(key, convertJsonToArray(value))
        is Boolean -> map.putBoolean(key, value)
        is Int -> map.putInt(key, value)
        is Double -> map.putDouble(key, value)
        is Long -> map.putDouble(key, value.toDouble())
        JSONObject.NULL -> map.putNull(key)
        is String -> map.putString(key, value)
        else -> map.putString(key, value.toString())
      }
    }
    return map
  }

  fun convertJsonToArray(jsonArray: JSONArray): WritableArray {
    val array = WritableNativeArray()
    // The range covers each index once, so an empty JSONArray yields an empty WritableArray;
    // elements follow the same type rules as convertJsonToMap.
    for (i in 0..<jsonArray.length()) {
      when (val value = jsonArray[i]) {
        is JSONObject -> array.pushMap(convertJsonToMap(value))
        is JSONArray -> array.pushArray(convertJsonToArray(value))
        is Boolean -> array.pushBoolean(value)
        is Int -> array.pushInt(value)
        is Double -> array.pushDouble(value)
        is Long -> array.pushDouble(value.toDouble())
        JSONObject.NULL -> array.pushNull()
        is String -> array.pushString(value)
        else -> array.pushString(value.toString())
      }
    }
    return array
  }
}
