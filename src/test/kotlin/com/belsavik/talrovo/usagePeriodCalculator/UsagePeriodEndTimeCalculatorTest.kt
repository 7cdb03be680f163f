/*
 * Calls UsagePeriodEndTimeCalculatorImpl directly and checks these results: the start, the
 * inclusive end, truncation by a validity end, the minimum activation time and refused specs.
 * Times are written as local wall-clock text and turned into epoch milliseconds. Every natural end
 * is the next period's start minus one millisecond.
 */
package com.belsavik.talrovo.usagePeriodCalculator

import com.belsavik.talrovo.usagePeriodCalculator.endtime.UsagePeriodEndTimeCalculatorImpl
import com.belsavik.talrovo.usagePeriodCalculator.model.DayStartAdjustment
import com.belsavik.talrovo.usagePeriodCalculator.model.UsagePeriodSpecData
import com.belsavik.talrovo.usagePeriodCalculator.model.alignment.Alignment
import com.belsavik.talrovo.usagePeriodCalculator.model.alignment.DateAlignment
import com.belsavik.talrovo.usagePeriodCalculator.model.alignment.WeekAlignment
import com.belsavik.talrovo.usagePeriodCalculator.model.duration.Duration
import com.belsavik.talrovo.usagePeriodCalculator.model.duration.DurationSpec
import com.belsavik.talrovo.usagePeriodCalculator.model.duration.MinDuration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The usage period rules the ticket jobs rest on, in the config's Europe/London with the day pass's 04:30 day start. */
class UsagePeriodEndTimeCalculatorTest {
    private val london = ZoneId.of("Europe/London")
    /**
     * 16,200 seconds is 4.5 hours, which is the 04:30 day start the assertions use.
     */
    private val dayStart = DayStartAdjustment(16_200)

    /**
     * Converts local London time to epoch milliseconds, so daylight saving comes from the zone.
     */
    private fun at(text: String) = LocalDateTime.parse(text).atZone(london).toInstant().toEpochMilli()

    private fun spec(amount: Int, unit: String, alignment: Alignment? = null, minDuration: MinDuration? = null) =
        UsagePeriodSpecData(Duration(DurationSpec(amount, unit)), alignment, dayStart, minDuration)

    /**
     * cutoff 0 and max Long.MAX_VALUE leave the natural period untouched unless a test sets them.
     */
    private fun calculate(spec: UsagePeriodSpecData, from: Long, cutoff: Long = 0, max: Long = Long.MAX_VALUE) =
        UsagePeriodEndTimeCalculatorImpl().calculateUsagePeriodEndTime(spec, from, TimeZone.getTimeZone(london), cutoff, max)

    @Test
    fun alignmentGoesBackToTheServiceDaysWeekdayOrToTheFixedDateAndDaysEndAtTheDayStart() {
        // From a Wednesday at 10:00, a week aligned to weekday 2 starts on the Monday at 04:30 and
        // ends just before the next Monday's 04:30.
        val week = calculate(spec(1, "W", WeekAlignment(2)), at("2026-12-16T10:00"))
        assertEquals(at("2026-12-14T04:30"), week.startsAt)
        assertEquals(at("2026-12-21T04:30") - 1, week.calculatedExpiryTimestamp)
        // 03:00 on a Monday still belongs to Sunday's service day, so the week began the Monday before.
        assertEquals(at("2026-12-07T04:30"), calculate(spec(1, "W", WeekAlignment(2)), at("2026-12-14T03:00")).startsAt)
        // DateAlignment takes the day count computed here. The period then runs from 04:30 on the
        // first of the month to just before 04:30 on the next first.
        val days = ChronoUnit.DAYS.between(LocalDate.of(2020, 1, 1), LocalDate.of(2026, 12, 1)).toInt()
        val month = calculate(spec(1, "MON", DateAlignment(days)), at("2026-12-16T10:00"))
        assertEquals(at("2026-12-01T04:30"), month.startsAt)
        assertEquals(at("2027-01-01T04:30") - 1, month.calculatedExpiryTimestamp)
        // Without an alignment a day runs from the time it takes effect to the end of that service day; hours run as they are.
        assertEquals(at("2026-12-17T04:30") - 1, calculate(spec(1, "D"), at("2026-12-16T10:00")).calculatedExpiryTimestamp)
        assertEquals(at("2026-12-16T12:00") - 1, calculate(spec(2, "H"), at("2026-12-16T10:00")).calculatedExpiryTimestamp)
    }

    @Test
    fun theValidityEndCutsThePeriodShortOnlyWhenItIsEarlierAndFromTheCutoffOn() {
        val from = at("2026-12-16T10:00")
        // A max of 20:00 is earlier than the natural end, so it becomes the end and sets the flag;
        // 10:00 to 20:00 gives 36,000,000 ms.
        val cut = calculate(spec(1, "D"), from, max = at("2026-12-16T20:00"))
        assertEquals(at("2026-12-16T20:00"), cut.calculatedExpiryTimestamp)
        assertTrue(cut.isTruncatedByExpiry)
        assertEquals(10 * 3_600_000L, cut.effectiveDurationMs)
        // A max equal to the natural end is not earlier, so nothing is truncated.
        assertFalse(calculate(spec(1, "D"), from, max = at("2026-12-17T04:30") - 1).isTruncatedByExpiry)
        // With a cutoff after the start, the end still takes max, but the flag stays false and the
        // effective duration is 0.
        val beforeCutoff = calculate(spec(1, "D"), from, cutoff = from + 1, max = at("2026-12-16T20:00"))
        assertEquals(at("2026-12-16T20:00"), beforeCutoff.calculatedExpiryTimestamp)
        assertFalse(beforeCutoff.isTruncatedByExpiry)
        assertEquals(0, beforeCutoff.effectiveDurationMs)
    }

    @Test
    fun theMinimumDurationRunsFromTheTimeThePeriodTakesEffect() {
        val from = at("2026-12-16T10:00")
        // Without a MinDuration the minimum is one minute less a millisecond, 59,999 ms;
        // MINDURATION=2H gives 7,199,999 ms.
        assertEquals(59_999, calculate(spec(1, "W", WeekAlignment(2)), from).minActivationDurationMs)
        assertEquals(2 * 3_600_000L - 1, calculate(spec(1, "W", WeekAlignment(2), MinDuration(DurationSpec(2, "H"))), from).minActivationDurationMs)
    }

    @Test
    fun aSpecWithAnUnknownUnitANonPositiveAmountOrNoSuchWeekdayIsRefused() {
        // Unit X, amount 0 and weekday 8 each throw UsagePeriodSpecificationException.
        for (spec in listOf(spec(1, "X"), spec(0, "D"), spec(1, "W", WeekAlignment(8)))) {
            assertThrows(UsagePeriodSpecificationException::class.java) { calculate(spec, at("2026-12-16T10:00")) }
        }
    }
}
