package com.brilatix.core.utils.extensions

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import timber.log.Timber

/**
 * A null receiver returns null without parsing; an unparseable string is logged and also yields
 * null.
 */
fun String?.parseDate(formatPattern: String): Date? {
    val simpleDateFormat = SimpleDateFormat(formatPattern, Locale.getDefault())
    return try {
        this?.let(simpleDateFormat::parse)
    } catch (ex: ParseException) {
        Timber.e(ex)
        null
    }
}

/**
 * The same with the date text first.
 */
@JvmName("parseDateOf")
fun parseDate(date: String?, formatPattern: String): Date? = date.parseDate(formatPattern)

fun Date.formatUIDate(): String =
    SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(this)

fun Date.formatUITimeWithoutTZOffset(): String =
    SimpleDateFormat("h:mm a", Locale.getDefault()).format(this)

/**
 * Adds the default zone's offset at this date (summer time included) before formatting, for a
 * UTC text ("...'Z'") parsed in the default zone: with UTC+2, "10:00Z" formats as 12:00 PM. A
 * date that already is the instant would come out shifted by the offset: formatUITimeWithoutTZOffset
 * formats those.
 */
fun Date.formatUITime(): String {
    val inputFormat: DateFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
    val cal = Calendar.getInstance()
    cal.time = this
    val millis = cal.timeInMillis + cal.timeZone.getOffset(cal.timeInMillis)
    return inputFormat.format(Date(millis))
}

fun Date.formatTimezoneName(): String =
    SimpleDateFormat("z", Locale.getDefault()).format(this)

fun Date.formatUIDateTime(): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(this)

/**
 * Compares year and day-of-year in the default time zone, so two instants can match here and
 * differ in another zone.
 */
fun Date.isSameDay(secondDate: Date): Boolean {
    val firstDateCalendar = Calendar.getInstance()
    val secondDateCalendar = Calendar.getInstance()
    firstDateCalendar.time = this
    secondDateCalendar.time = secondDate
    return firstDateCalendar[Calendar.DAY_OF_YEAR] == secondDateCalendar[Calendar.DAY_OF_YEAR] && firstDateCalendar[Calendar.YEAR] == secondDateCalendar[Calendar.YEAR]
}
