/*
 * Stateless Android helpers for activities: hiding the soft keyboard, showing alerts and toasts,
 * finishing an activity after a message, checking the device clock against a server timestamp, and
 * reading the app version and connectivity state. It also converts between strings, numbers, dates
 * and timestamps. The conversion helpers catch parse or format errors, print the stack trace and
 * return a fallback (0, "" or null) instead of throwing. hideKeyboardWhenSpinnerIsShown sends each
 * touch on its view through hideKeyboard.
 */
package srl.m3s.faro.app.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import srl.m3s.faro.app.R

object Utils {

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus
        // When nothing has focus, a new View built on the activity is used so the call still
        // receives a View to take a token from.
        val focusedView = view ?: View(activity)
        imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
    }

    fun hideKeyboardWhenSpinnerIsShown(activity: Activity?, view: View?) {
        //Set up touch listener for NON-text box views to hide keyboard.
        if (activity != null && view != null) {
            view.setOnTouchListener { v: View, event: MotionEvent? ->
                hideKeyboard(activity)
                // Returning false leaves the touch unconsumed, so the view still handles it
                // normally after the keyboard is hidden.
                false
            }
        }
    }

    fun showAlert(c: Context, title: String, msg: String) {

        AlertDialog.Builder(c)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(c.resources.getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    fun isAndroidClockCorrect(serverTimestampSecondsUnixEpoch: Long?):Boolean {
        val now = System.currentTimeMillis()/1000  //milliseconds to seconds
        // A null timestamp becomes 0, so the difference equals the whole current epoch in seconds
        // and the check fails.
        val timestamp = serverTimestampSecondsUnixEpoch ?: 0L

        // The window is 7200 seconds either way: with a server value of 10000, a device time of
        // 17200 gives true and 17201 gives false.
        return ((abs(now - timestamp)) <= 60*60*2) //false se l'orario android differisce più di 2 ore rispetto all'orario del server

    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun showToastAndFinish(activity: Activity, message: String) {
        // The activity is finished before the toast is made, and it is still used as the toast's
        // context.
        activity.finish()
        showToast(activity, message)
    }

    fun showErrorAndFinish(activity: Activity, message: String) {
        activity.also { activity ->
            if (message == Constant.SERVER_ERROR_MESSAGE) //no popup in this case!
               return
            else
                AlertDialog.Builder(activity)
                .setTitle(activity.resources.getString(R.string.attenzione))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(activity.resources.getString(R.string.ok)) { _, _ ->
                    activity.finish()
                }
                .show()
        }
    }

    fun getVersioneApp(context: Context): String {

         return  try {
            // An unknown package or a null versionName both give an empty string.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    fun isConnectivityAvailable(context: Context):Boolean {
        val connM = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val act_netInfo: NetworkInfo? = connM.activeNetworkInfo

        //return true if connected or connecting
        return !(act_netInfo == null || !act_netInfo.isConnectedOrConnecting)
    }

    fun isANumber(str: String?): Boolean {
        if (str == null || str.isEmpty()) return false
        // True only for an optionally signed run of digits: "12" and "-3" pass, "a1", "1-2",
        // "1.5" and "-" fail.
        val p = "[+-]?\\d+"
        return Regex(p).matches(str)
    }


    /**
     * Text that does not parse gives 0, so a bad input cannot be told apart from "0".
     */
    fun fromStringToInt(input: String): Int {
        try {
            return Integer.parseInt(input)
        }  catch (e: NumberFormatException)  {
            e.printStackTrace()
        }

        return 0
    }

    fun fromDateToFormattedString(date: Date, format: String): String {
        var result: String? = null
        val df = SimpleDateFormat(format, Locale.getDefault())
        try {
            result = df.format(date)
        }  catch (e: Exception)  {
            e.printStackTrace()
        }

        return result ?: ""
    }

    fun fromDateInStringToDate(datetimeInString: String): Date? {

        var result: Date? = null
        // Only the dd/MM/yyyy pattern is used, and parsing starts at the beginning of the text, so
        // trailing text after the date is ignored.
        val df = SimpleDateFormat(Constant.DATE_FORMAT, Locale.getDefault())
        try {
            result = df.parse(datetimeInString)
        }  catch (e: Exception)  {
            e.printStackTrace()
        }

        return result

    }

    fun getActualTimestamp(): Long {
        return Date().time
    }

    fun fromTimestampToDateStr(timestampInSeconds: Long?, format: String): String {
        var result: String? = null
        try {
            // The locale is fixed to Italian here, while the other date helpers use the device
            // default.
            val df = SimpleDateFormat(format, Locale.ITALY)
            // The input is in seconds and is multiplied by 1000 for Date; null is treated as epoch
            // 0.
            result = df.format(Date((timestampInSeconds ?: 0L) * 1000))
        }  catch (e: Exception)  {
            e.printStackTrace()
        }
        return result ?: ""

    }
}
