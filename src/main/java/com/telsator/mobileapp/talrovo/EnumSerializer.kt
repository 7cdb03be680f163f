package com.telsator.mobileapp.talrovo

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes an enum as an object, {"value": "NAME"}, so that a result that is only an enum still
 * reaches JS as a map.
 */
class EnumSerializer<T : Enum<T>> : JsonSerializer<T> {
    override fun serialize(src: T, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply { addProperty("value", src.name) }
}
