package app.util

import app.health.BloodPressureCategory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object ChartFormat {

    // Range text of a statistics screen, e.g. "110 - 140".
    fun formatRange(min: Int?, max: Int?): String = "$min - $max"

    // Week of the month from Monday (0 for the week holding the 1st), as the month chart's x index.
    fun toChartX(date: Long): Int = calendarOf(date).get(Calendar.WEEK_OF_MONTH) - 1

    // One label per week of the month holding date: its first and last day, e.g. "1-6".
    fun dayLabels(date: Long): Array<String> {
        val calendar = calendarOf(date)
        val lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return (1..lastDay).groupBy { calendar.set(Calendar.DAY_OF_MONTH, it); calendar.get(Calendar.WEEK_OF_MONTH) }
            .values.map { "${it.first()}-${it.last()}" }.toTypedArray()
    }

    // Monday = 0 ... Sunday = 6, whatever the locale's first day of the week.
    fun dayOfWeekIndex(date: Long): Int = (calendarOf(date).get(Calendar.DAY_OF_WEEK) + 5) % 7

    // Weeks start on Monday, as the weekly query's %W, and the week holding the 1st is week 1
    // in every locale, so x indexes start at 0.
    internal fun calendarOf(date: Long): Calendar = Calendar.getInstance()
        .apply { firstDayOfWeek = Calendar.MONDAY; minimalDaysInFirstWeek = 1; timeInMillis = date }

    // Common adult ranges (mmHg); the higher of the two readings' categories wins.
    fun categoryOf(systolic: Int, diastolic: Int): BloodPressureCategory = when {
        systolic <= 0 || diastolic <= 0 -> BloodPressureCategory.UNKNOWN
        systolic > 180 || diastolic > 120 -> BloodPressureCategory.CRISIS
        systolic >= 140 || diastolic >= 90 -> BloodPressureCategory.STAGE_2
        systolic >= 130 || diastolic >= 80 -> BloodPressureCategory.STAGE_1
        systolic >= 120 -> BloodPressureCategory.ELEVATED
        systolic < 90 || diastolic < 60 -> BloodPressureCategory.LOW
        else -> BloodPressureCategory.NORMAL
    }

    fun formatTime(millis: Long, is24Hour: Boolean): String =
        SimpleDateFormat(if (is24Hour) "HH:mm" else "h:mm a", Locale.getDefault()).format(Date(millis))
}

// Month of the year of this time in millis, January = 0.
fun Long.monthIndex(): Int = ChartFormat.calendarOf(this).get(Calendar.MONTH)
