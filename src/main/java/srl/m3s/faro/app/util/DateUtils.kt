package srl.m3s.faro.app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateUtils {

    /**
     * Throws IllegalArgumentException on a null date. Days are compared in the default time zone.
     */
    @JvmStatic
    fun isSameDay(date1: Date?, date2: Date?): Boolean {
        if (date1 == null || date2 == null) {
            throw IllegalArgumentException("The dates must not be null")
        }
        val cal1 = Calendar.getInstance()
        cal1.time = date1
        val cal2 = Calendar.getInstance()
        cal2.time = date2
        return isSameDay(cal1, cal2)
    }


    /**
     * Checks if two calendars represent the same calendar day.
     *
     * @param cal1  the first calendar, not altered
     * @param cal2  the second calendar, not altered
     * @return `true` if they represent the same day
     */
    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR))
    }

    @JvmStatic
    fun addMonths(date: Date, numMonthsToAdd: Int): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.MONTH, numMonthsToAdd)
        return cal.time
    }

    @JvmStatic
    fun getFirstDateOf(year: Int): Date {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        // Only year and day are set, so the result keeps the current time of day rather than
        // midnight.
        cal.set(Calendar.DAY_OF_YEAR, 1)
        return cal.time
    }

    @JvmStatic
    fun getYearOf(date: Date) : Int {
        val cal = Calendar.getInstance()
        cal.time = date
        return cal.get(Calendar.YEAR)
    }

    @JvmStatic
    fun getMonthOf(date: Date) : Int {
        val cal = Calendar.getInstance()
        cal.time = date
        // Calendar.MONTH is zero-based; adding 1 gives 1 to 12.
        return cal.get(Calendar.MONTH) + 1
    }

    @JvmStatic
    fun todayToDateString() : String {
        val date = Date()
        return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date)
    }

    @JvmStatic
    fun getDaysDifferenceFromNow(inputDate: String) : Long? {
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        try {
            val date = Date()
            val date1 = format.parse(inputDate) ?: return null
            val l = date.time - date1.time
            // Whole days from the parsed date's midnight to now, truncated toward zero: today
            // gives 0, yesterday gives 1 even just after midnight, and a date two days ahead gives
            // -1.
            return TimeUnit.DAYS.convert(l, TimeUnit.MILLISECONDS)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return null

    }

    /**
     * Parses a "dd/MM/yyyy" date, as todayToDateString writes it, to epoch milliseconds at local
     * midnight. Null for a null text or one that does not parse.
     */
    @JvmStatic
    fun dateStringToEpoch(inputDate: String?): Long? {
        if (inputDate == null) return null
        return try {
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(inputDate)?.time
        } catch (e: ParseException) {
            null
        }
    }
}
