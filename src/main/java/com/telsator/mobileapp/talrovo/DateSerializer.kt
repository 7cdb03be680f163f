/*
 * A Gson serializer that writes each Date as one JSON string in UTC, with milliseconds and a
 * literal Z suffix.
 */
package com.telsator.mobileapp.talrovo

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Writes a date as an ISO 8601 UTC string, which JS's Date parses.
 */
class DateSerializer : JsonSerializer<Date> {
    override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // SimpleDateFormat is not thread-safe, so each call builds its own formatter.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // Without this zone the literal Z would follow local time.
        format.timeZone = TimeZone.getTimeZone("UTC")
        return JsonPrimitive(format.format(src))
    }
}
