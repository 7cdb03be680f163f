/*
 * Converts between ISO-8601 UTC timestamps and epoch milliseconds, using java.time on API 26 (O)
 * and later and SimpleDateFormat below it. Each public overload only checks the SDK level and
 * delegates. Parse failures come back as a Result carrying a TimestampError instead of a thrown
 * exception. The older path tries the form with a fraction first and falls back to whole seconds.
 * Both formatters are built lazily and set to UTC, so the literal Z suffix is read as UTC.
 */
package com.belsavik.talrovo.sdk.platform.time

import android.os.Build
import com.belsavik.talrovo.sdk.error.time.TimestampError
import com.belsavik.talrovo.sdk.platform.storage.Result
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.DateTimeException
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class AndroidTimestampConverter : TimestampConverter {

    /**
     * The quoted 'Z' is literal text, so this pattern accepts only a trailing Z, and the UTC zone
     * is what gives that letter its meaning.
     */
    private val isoFormatWithMilliseconds: SimpleDateFormat by lazy {
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            Locale.US,
        ).also {
            it.timeZone = TimeZone.getTimeZone("UTC")
        }
    }
    private val isoFormatWithoutMilliseconds: SimpleDateFormat by lazy {
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            Locale.US,
        ).also {
            it.timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    override fun convertTimestamp(isoTimestamp: String): Result<Long> {
        // Instant exists only from API 26, so earlier devices take the SimpleDateFormat route.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            convertTimestampForNewerDevices(isoTimestamp)
        } else {
            convertTimestampForOlderDevices(isoTimestamp)
        }
    }

    override fun convertTimestamp(epochTimestamp: Long): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            convertTimestampForNewerDevices(epochTimestamp)
        } else {
            convertTimestampForOlderDevices(epochTimestamp)
        }
    }

    internal fun convertTimestampForNewerDevices(isoTimestamp: String): Result<Long> {
        return try {
            // Input outside the ISO instant form throws DateTimeParseException, which this catch
            // covers as a DateTimeException subclass.
            val epochMillis = Instant.parse(isoTimestamp).toEpochMilli()
            Result(epochMillis, null)
        } catch (e: DateTimeException) {
            Result(null, TimestampError(e.message))
        }
    }

    internal fun convertTimestampForNewerDevices(epochTimestamp: Long): String {
        // Instant.toString leaves out a zero fraction, so 0 gives …T00:00:00Z, while the older
        // path always prints three digits.
        return Instant.ofEpochMilli(epochTimestamp).toString()
    }

    internal fun convertTimestampForOlderDevices(isoTimestamp: String): Result<Long> {
        var result = convertTimestampForOlderDevicesWithMilliseconds(isoTimestamp)

        // The first error is overwritten, so when both attempts fail the reported error comes from
        // the whole-seconds parse.
        if (result.hasFailed()) {
            result = convertTimestampForOlderDevicesWithoutMilliseconds(isoTimestamp)
        }

        if (result.hasFailed()) {
            return Result(null, result.getFailure())
        }

        val epochMillis = result.getSuccess()?.time ?: 0L
        return Result(epochMillis, null)
    }

    /**
     * Rewrites the fraction before parsing: .5Z becomes .500Z and .123456Z becomes .123Z. Input
     * with no fraction fails here because the pattern needs the dot, and that failure leads to the
     * fallback.
     */
    private fun convertTimestampForOlderDevicesWithMilliseconds(
        isoTimestamp: String
    ): Result<Date> {
        return try {
            // SSS reads all the digits as a count of milliseconds, so the fraction is first cut or
            // padded to three digits, as Instant.parse reads it.
            val date = isoFormatWithMilliseconds.parse(isoTimestamp.replace(Regex("\\.(\\d+)Z$")) {
                "." + it.groupValues[1].take(3).padEnd(3, '0') + "Z"
            })
            Result(date, null)
        } catch (e: ParseException) {
            Result(null, TimestampError(e.message))
        }
    }

    private fun convertTimestampForOlderDevicesWithoutMilliseconds(
        isoTimestamp: String
    ): Result<Date> {
        return try {
            val date = isoFormatWithoutMilliseconds.parse(isoTimestamp)
            Result(date, null)
        } catch (e: ParseException) {
            Result(null, TimestampError(e.message))
        }
    }

    internal fun convertTimestampForOlderDevices(epochTimestamp: Long): String {
        // DateFormat.format accepts a Number as epoch milliseconds, and the output always has
        // three fraction digits, so 0 gives …T00:00:00.000Z.
        return isoFormatWithMilliseconds.format(epochTimestamp)
    }
}
