package srl.m3s.faro.app.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import srl.m3s.faro.app.R;

/**
 * Static helpers for the keyboard, connectivity, dialogs and date/time conversion. Times are in
 * milliseconds unless a method says seconds.
 */
public class Utils {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard on every touch of the view. Returning false leaves the event unconsumed,
     * so the view still handles it and the spinner opens. A null activity or view does nothing.
     */
    public static void hideKeyboardWhenSpinnerIsShown(final Activity activity, View view) {

        if ((activity != null) && (view != null)){

            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    hideKeyboard(activity);
                    return false;
                }
            });

        }

    }

    /**
     * A network that is still connecting counts as connected.
     */
    public static boolean isConnected(Context context){
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return (networkInfo != null  && networkInfo.isConnectedOrConnecting());
    }


    /**
     * The context must be able to host a dialog, normally an Activity.
     */
    public static void showAlert(final Context c, String titolo, String messaggio){

        AlertDialog.Builder alertDialog = new  AlertDialog.Builder(c);
        alertDialog.setTitle(titolo);
        alertDialog.setMessage(messaggio);// Here we set the positive button event
        alertDialog.setPositiveButton(c.getResources().getString(R.string.ok), (dialog, which) -> {// Close the dialog
            dialog.dismiss();
        });

        alertDialog.show();

    }

    /**
     * Server time is in seconds. The clock counts as correct within two hours either way: a
     * difference of 7200 s passes and 7201 s fails. A null argument unboxes and throws.
     */
    public static boolean isAndroidClockCorrect(Long serverTimestampSecondsUnixEpoch) {

        long androidTimestampSecondsUnixEpoch = System.currentTimeMillis() / 1000L;

        long diff = Math.abs(androidTimestampSecondsUnixEpoch - serverTimestampSecondsUnixEpoch);

        // two hours
        if (diff > 3600 * 2)
            return false;
        else
            return true;

    }

    /**
     * The toast shows at once and the activity finishes 2.5 s later. The context must be an
     * AppCompatActivity, or the delayed cast throws. new Handler() binds to the calling thread's
     * Looper, so call this from the main thread.
     */
    public static void notifyAndFinish(Context context, String message) {

        final Context finishableContext = context;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ((AppCompatActivity) finishableContext).finish();
            }
        };

        new Handler().postDelayed(runnable, 2500);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

    }

    /**
     * Outside an activity context nothing is shown.
     */
    public static void notifyNoConnectivity(Context context) {

        if (context instanceof AppCompatActivity) {
            Toast.makeText(context, "Attiva la connesione dati per proseguire!", Toast.LENGTH_LONG).show();
        }

    }

    public static boolean isLastLoginDay(SharedPreferences prefs) {
        return isSame(prefs, System.currentTimeMillis());
    }

    /**
     * The stored server time is in seconds and defaults to 0 when absent; the argument is in
     * milliseconds. Only the DAY_OF_YEAR numbers are compared, in the device time zone.
     */
    public static boolean isSame(SharedPreferences prefs, long timestampMilliSeconds) {

        Long serverTimestampSecondsUnixEpoch = prefs.getLong("PREF_KEY_TIMESTAMP_SERVER", 0);
        Date date = new Date(timestampMilliSeconds);
        Date serverDate = new Date(serverTimestampSecondsUnixEpoch * 1000);
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        int androidDay = calendar.get(Calendar.DAY_OF_YEAR);
        calendar = GregorianCalendar.getInstance();
        calendar.setTime(serverDate);
        int serverDay = calendar.get(Calendar.DAY_OF_YEAR);

        return androidDay == serverDay;

    }

    /**
     * Returns an empty string when the package cannot be looked up.
     */
    @NonNull
    public static String getVersioneApp(Context context) {

        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

        return packageInfo.versionName;
    }

    public static boolean isConnectivityAvailable(Context context) {

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());

    }

    public static boolean isNullOrEmpty(List list) {
        return (list == null || list.size() == 0);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return (text == null || text.length() == 0);
    }

    /**
     * True for text of exactly four digits.
     */
    public static boolean isAYear(String text) {
        return (isANumber(text) && text.length() == 4 && text.matches("\\d{4}"));
    }

    /**
     * True only for an optionally signed run of digits: "12" and "-3" pass, "a1", "1-2", "1.5"
     * and "-" fail.
     */
    public static boolean isANumber(String text) {

        if (isNullOrEmpty(text))
            return false;

        return text.matches("[+-]?\\d+");
    }

    /**
     * Returns 0 for unparseable or null text, so a real "0" and bad input look the same.
     */
    public static int fromStringToInt(String text) {

        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }

    }

    /**
     * The window runs from 00:01 today (seconds zeroed) up to now, both ends inclusive. Future
     * timestamps and the first minute after midnight fall outside.
     */
    public static boolean isTimestampInToday(long detectionTimestamp) {

        Date now = new Date();
        long actualTimestamp = now.getTime();
        int actualHour = 0;
        int actualMinute = 1;
        // timestamp del giorno corrente a mezzanotte e 1 minuto
        long in06minutes = getTimestampAtHourAndMinuteOfDay(now, actualHour, actualMinute);

        return detectionTimestamp >= in06minutes && detectionTimestamp <= actualTimestamp;


    }

    /**
     * Moves back calendarNumComponents units of calendarComponent from now, then opens the window
     * at 00:01 of that day, since getTimestampAtTime takes hour first. E.g. DAY_OF_MONTH, 7 at
     * 15:00 on the 10th covers the 3rd from 00:01 up to now.
     */
    public static boolean isTimestampIncludedIn(long detectionTimestamp, int calendarComponent, int calendarNumComponents) {

        Date date = fromTimestampToDate(new Date().getTime());
        long timestampOld = getTimestampByAdding(-calendarNumComponents, calendarComponent, date.getTime());
        int minute = 0;
        int hour = 1;
        long timestampFrom = getTimestampAtTime(minute, hour, fromTimestampToDate(timestampOld));

        return detectionTimestamp >= timestampFrom && detectionTimestamp <= date.getTime();

    }


    /**
     * Returns an empty string if formatting fails, e.g. for a null date.
     */
    @NonNull
    public static String fromDateToFormattedString(Date data) {

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        try {
            return formatter.format(data);
        } catch (Exception e) {
            return "";
        }

    }

    @NonNull
    public static String fromDateToFormattedString(Date data, String dateFormat) {

        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            return formatter.format(data);
        } catch (Exception e) {
            return "";
        }

    }

    @NonNull
    public static Long fromDateToTimestamp(Date date) {
        return date.getTime();
    }

    /**
     * Parses "dd/MM/yyyy" in the device time zone, giving local midnight, and returns 0 on
     * failure. The default lenient parser accepts "31/02/2024" as 2 March.
     */
    public static long fromDateInStringToTimestamp(String data) {

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        try {
            Date date = formatter.parse(data);
            if (date != null)
                return date.getTime();
        } catch (Exception e) {
            return 0L;
        }

        return 0L;
    }

    /**
     * Same parsing as above, but returns null on failure.
     */
    public static Date fromDateInStringToDate(String data) {

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        try {
            Date date = formatter.parse(data);
            if (date != null)
                return date;
        } catch (Exception e) {
            return null;
        }

        return null;
    }


    /**
     * Yields the first day of that month at local midnight, or null.
     */
    public static Date fromStringToMonthYearDate(String data) {

        SimpleDateFormat formatter = new SimpleDateFormat("MM/yyyy", Locale.getDefault());
        try {
            Date date = formatter.parse(data);
            if (date != null)
                return date;
        } catch (Exception e) {
            Log.d("checkData", "fromStringToMonthYearDate KO:" + e.getMessage());
            return null;
        }

        return null;

    }

    public static Date fromStringToYearDate(String data) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy", Locale.getDefault());
        try {
            Date date = formatter.parse(data);
            if (date != null)
                return date;
        } catch (Exception e) {
            Log.d("checkData", "fromStringToYearDate KO:" + e.getMessage());
            return null;
        }

        return null;

    }

    public static Date fromTimestampToDate(long timestamp) {
        return new Date(timestamp);
    }

    public static long getActualTimestamp() {
        Date date = new Date();
        return date.getTime();
    }

    @NonNull
    public static String getActualDateStr() {
        return fromDateToFormattedString(new Date());
    }

    /**
     * The current year followed by the next 15: 16 entries, ascending.
     */
    public static ArrayList<String> getListOf10FutureYears() {

        ArrayList<String> years = new ArrayList<>();
        SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy", Locale.getDefault());
        Date date = new Date();
        years.add(yearFormatter.format(date)); // actual year (now)

        for (int i = 1; i <= 15; i++) {
            Date nextYearDate = getDateByAdding(date, i, Calendar.YEAR);
            String year = yearFormatter.format(nextYearDate);
            years.add(year);
        }

        return years;

    }

    /**
     * The 15 previous years, then the current one: 16 entries, ascending.
     */
    public static ArrayList<String> getListOf10PreviousYears() {

        ArrayList<String> years = new ArrayList<>();

        SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy", Locale.getDefault());
        Date date = new Date();

        for (int i = 15; i > 0; i--) {
            Date previousYearDate = getDateByAdding(date, -i, Calendar.YEAR);
            String year = yearFormatter.format(previousYearDate);
            years.add(year);
        }

        years.add(yearFormatter.format(date)); // actual year (now)

        return years;

    }

    /**
     * As above plus next year: 17 entries.
     */
    public static ArrayList<String> getListOf10PreviousYearsAndTheNextOne() {

        ArrayList<String> years = new ArrayList<>();

        SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy", Locale.getDefault());
        Date date = new Date();

        for (int i = 15; i > 0; i--) {
            Date previousYearDate = getDateByAdding(date, -i, Calendar.YEAR);
            String year = yearFormatter.format(previousYearDate);
            years.add(year);
        }

        years.add(yearFormatter.format(date)); // actual year (now)
        Date nextYearDate = getDateByAdding(date, 1, Calendar.YEAR);
        years.add(yearFormatter.format(nextYearDate)); // 1 year into the future

        return years;

    }

    /**
     * 15 years back, the current year, 15 ahead: 31 entries, ascending.
     */
    public static ArrayList<String> getListOf10PreviousAndFutureYears() {

        ArrayList<String> years = new ArrayList<>();

        SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy", Locale.getDefault());
        Date date = new Date();

        for (int i = 15; i > 0; i--) {
            Date previousYearDate = getDateByAdding(date, -i, Calendar.YEAR);
            String year = yearFormatter.format(previousYearDate);
            years.add(year);
        }

        years.add(yearFormatter.format(date)); // actual year (now)

        for (int i = 1; i <= 15; i++) {
            Date nextYearDate = getDateByAdding(date, i, Calendar.YEAR);
            String year = yearFormatter.format(nextYearDate);
            years.add(year);
        }

        return years;

    }

    /**
     * Setting get + n relies on the lenient calendar to carry overflow. 31 January plus one MONTH
     * asks for 31 February and lands on 3 March, or 2 March in a leap year. Negative values carry
     * backward the same way.
     */
    public static Date getDateByAdding(Date actualDate, int byAdding, int calendarComponent) {

        Calendar calendar = new GregorianCalendar(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTime(actualDate);
        calendar.set(calendarComponent, calendar.get(calendarComponent) + byAdding);
        return calendar.getTime();

    }

    public static Date fromTimestampInMilliToDate(long timestampInMilli) {
        return new Date(timestampInMilli);
    }

    /**
     * Return the timestamp of a specified hour and minute, starting from a date
     *
     * @param hour   the specified hour
     * @param minute the specified minute
     * @param date   the date whose timestamp with the new configured time of the day will be created
     * @return long is the timestamp
     */
    public static long getTimestampAtTime(int hour, int minute, Date date) {

        Calendar calendar = new GregorianCalendar(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Milliseconds are not reset, so the result keeps those of the input date.
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();

    }

    /**
     * True only at minute zero and second zero in the device time zone. Milliseconds are not
     * checked.
     */
    public static boolean isAnHourTimeslot(long timeslot) {

        Date date = Utils.fromTimestampToDate(timeslot);
        Calendar calendar = new GregorianCalendar(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0;

    }

    /**
     * Return the timestamp resulting by adding (byAdding) a Calendar component (calendarComponent) of a timestamp
     * (calendarComponent)
     *
     * @param timestamp         timestamp value in milliseconds of the original timestamp
     * @param byAdding          the quantity to be added in the calendar component
     * @param calendarComponent is the calendar component
     * @return long is the timestamp value in milliseconds, obtained by adding byAdding to the calendarComponent
     */
    public static long getTimestampByAdding(int byAdding, int calendarComponent, long timestamp) {

        // Note the parameter order: amount, component, then timestamp.
        return getDateByAdding(fromTimestampToDate(timestamp), byAdding, calendarComponent).getTime();

    }

    /**
     * Return the timestamp of a specified hour and minute, starting from a date
     *
     * @param actualDate    the date for which the hour and minute are replaced
     * @param newHourOfDay  the new hour
     * @param newMinuteOfDay the new minute
     * @return the new timestamp value in milliseconds
     */
    public static long getTimestampAtHourAndMinuteOfDay(Date actualDate, int newHourOfDay, int newMinuteOfDay) {

        Calendar calendar = new GregorianCalendar(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTime(actualDate);

        calendar.set(Calendar.HOUR_OF_DAY, newHourOfDay);
        calendar.set(Calendar.MINUTE, newMinuteOfDay);
        // As in getTimestampAtTime, milliseconds carry over from actualDate.
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();

    }

    /**
     * Adds a leading "#" if missing, e.g. "FF0000" gives "#FF0000". Null or empty input gives
     * null.
     */
    @Nullable
    public static String getCorrectFormattedColorHexString(Context context, String colorHexStr) {

        if (isNullOrEmpty(colorHexStr))
            return null;

        if (!colorHexStr.startsWith("#"))
            return "#" + colorHexStr;
        else
            return colorHexStr;

    }

    /**
     * Converts a timestamp to a date in string format, with the following format DEFAULT: "dd/MM/yyyy"
     *
     * @param time is the timestamp to be converted in pattern string
     * @return a String object which is the parsed timestamp to a readable string date format
     */
    @NonNull
    public static String fromTimestampToDateStr(Long time) {

        // Time is in milliseconds here, unlike the two-argument form below.
        String date = "";
        Calendar cal = Calendar.getInstance(Locale.getDefault()); // creates calendar
        cal.setTimeInMillis(time); // sets calendar time/date

        try {
            date = DateFormat.format("dd/MM/yyyy", cal).toString();
        } catch (Exception e) {
            return date;
        }

        return date;

    }

    /**
     * Converts a timestamp to a date in string format, with pattern (dateFormat)String type
     *
     * @param time       is the timestamp in seconds to be converted in pattern string
     * @param dateFormat is the desired format
     * @return a String object which is the parsed timestamp to a readable string date format
     */
    @NonNull
    public static String fromTimestampToDateStr(Long time, String dateFormat) {

        String date;
        // Time is in seconds here. Month and day names come out in Italian whatever the device
        // locale.
        Date d = new Date(time * 1000);// seconds to milliseconds

        try {
            date = new SimpleDateFormat(dateFormat, Locale.ITALY).format(d);// Converts to pattern string
        } catch (Exception e) {
            return "";
        }

        return date;
    }

    /**
     * Converts a timestamp to an hour in string format, (simply string)
     *
     * @param time timestamp to be converted in  string
     * @return a String object which is the parsed timestamp to a readable string date format
     */
    public static String fromTimestampToHourStr(Long time) {

        Calendar cal = Calendar.getInstance(Locale.getDefault()); // creates calendar
        cal.setTimeInMillis(time); // sets calendar time/date

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // Zero-padded 24-hour time, e.g. 9:05 gives "09:05".
        return ((hour < 10) ? "0" : "") + hour + ":" + ((minute < 10) ? "0" + minute : "" + minute);

    }

    /**
     * Converts the actual time (now) to an hour in string format, (simply string)
     *
     * @return a String object which is the parsed timestamp to a readable string date format
     */
    public static String getActualToHourStr() {

        return getTimestampToHourStr(getActualTimestamp());

    }

    /**
     * Converts a timestamp to an hour in string format, (simply string)
     *
     * @param time timestamp to be converted in  string
     * @return a String object which is the parsed timestamp to a readable string date format
     */
    public static String getTimestampToHourStr(Long time) {

        Calendar cal = Calendar.getInstance(Locale.getDefault()); // creates calendar
        cal.setTimeInMillis(time); // sets calendar time/date

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        return ((hour < 10) ? "0" : "") + hour + ":" + ((minute < 10) ? "0" + minute : "" + minute);

    }

    /**
     * i is 1-based, so 1 is January. 0 throws ArrayIndexOutOfBoundsException. Names follow the
     * default locale.
     */
    public static String getMonthName(int i) {

        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getShortMonths();

        return months[i - 1];

    }

    public static int getActualHour() {

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(new Date());
        return calendar.get(Calendar.HOUR_OF_DAY);

    }

    public static int getActualMinute() {

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(new Date());
        return calendar.get(Calendar.MINUTE);

    }

    public static ArrayList<String> getAllHoursStrings() {

        ArrayList<String> allHours = new ArrayList<>();
        String hourStr;

        for (int i = 0; i < 24; i++) {

            if (i < 10)
                hourStr = "0" + String.valueOf(i);
            else
                hourStr = String.valueOf(i);

            allHours.add(hourStr);

        }

        return allHours;

    }

    public static ArrayList<String> getAllMinutesStrings() {

        ArrayList<String> allMinutes = new ArrayList<>();
        allMinutes.add("00");
        allMinutes.add("15");
        allMinutes.add("30");
        allMinutes.add("45");

        return allMinutes;

    }

    /**
     * DatePicker months are 0-based like Calendar, so no shift is needed. The time of day is kept
     * from now, not set to midnight.
     */
    public static Date getDateFromDatePicker(DatePicker datePicker) {

        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year = datePicker.getYear();

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        return calendar.getTime();

    }

    /**
     * E.g. 3725 gives {1, 2, 5}. Negative input yields negative parts.
     */
    static long[] secondsToHoursMinutesSeconds(long seconds) {
        long hours = seconds / 3600;
        long remainder = seconds % 3600;
        long minutes = remainder / 60;
        remainder %= 60;
        return new long[]{hours, minutes, remainder};
    }

}
