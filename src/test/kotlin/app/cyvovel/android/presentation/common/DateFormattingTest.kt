/*
 * Pins the date-string extensions to fixed output. Each test sets the default locale to US and the
 * time zone to UTC, so month names and clock times come out the same on any machine. The saved
 * defaults are restored afterwards, since both are JVM-wide.
 */
package app.cyvovel.android.presentation.common

import app.cyvovel.android.presentation.common.ext.ParseFormat
import app.cyvovel.android.presentation.common.ext.formatDateByFormat
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import app.cyvovel.android.presentation.common.ext.toHourMinute
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

/** Dates from the backend as the screens show them. */
class DateFormattingTest {
    /**
     * Captured when the instance is built, before setUp changes them, so tearDown can put back
     * what the JVM had.
     */
    private val locale = Locale.getDefault()
    private val timeZone = TimeZone.getDefault()

    @Before
    fun setUp() {
        Locale.setDefault(Locale.US)
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }

    @After
    fun tearDown() {
        Locale.setDefault(locale)
        TimeZone.setDefault(timeZone)
    }

    @Test
    fun dateWithLabelReadsZonedAndPlainTimestamps() {
        // The +0100 offset is honoured: 15:05 at +01:00 is 14:05 in the UTC default zone.
        assertEquals("25 Mar 2022 at 14:05", "2022-03-25T15:05:00.000000+0100".formatDateWithLabel("at"))
        // A timestamp with no offset keeps its clock time in the default zone.
        assertEquals("25 Mar 2022 at 14:05", "2022-03-25T14:05:00.000000".formatDateWithLabel("at"))
        assertNull(null.formatDateWithLabel("at"))
        // Null and empty input both give null.
        assertNull("".formatDateWithLabel("at"))
        // A date-only string does not fit the timestamp form and comes back unchanged rather than
        // null.
        assertEquals("2022-03-25", "2022-03-25".formatDateWithLabel("at"))
    }

    @Test
    fun microsecondsDoNotMoveTheTime() {
        // 14:05:59.999999 still shows as 14:05, so the six fractional digits never roll the minute
        // over.
        assertEquals("25 Mar 2022 at 14:05", "2022-03-25T14:05:59.999999+0000".formatDateWithLabel("at"))
    }

    @Test
    fun dateByFormatReadsShortDatesAndKeepsUnreadableText() {
        assertEquals("01 January 2023", "2023-01-01".formatDateByFormat(ParseFormat.SHORT))
        assertEquals("25 March 2022", "2022-03-25T14:05:00.000000+0000".formatDateByFormat(ParseFormat.LONG))
        // Text that is not a date is returned as it stands.
        assertEquals("soon", "soon".formatDateByFormat(ParseFormat.SHORT))
    }

    @Test
    fun hourMinuteDropsSeconds() {
        assertEquals("19:03", "19:03:00".toHourMinute())
        assertEquals("later", "later".toHourMinute())
    }
}
