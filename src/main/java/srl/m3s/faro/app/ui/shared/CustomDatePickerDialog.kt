package srl.m3s.faro.app.ui.shared

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar
import srl.m3s.faro.app.util.Utils

/**
 * Date picker opened on the date shown in a "dd/MM/yyyy" field.
 */
class CustomDatePickerDialog private constructor(
    context: Context,
    listener: OnDateSetListener,
    calendar: Calendar
) : DatePickerDialog(
    context,
    listener,
    calendar.get(Calendar.YEAR),
    calendar.get(Calendar.MONTH),
    calendar.get(Calendar.DAY_OF_MONTH)
) {

    companion object {
        /**
         * Starts on [initialDate] ("dd/MM/yyyy"); an empty or unparseable text starts on today.
         */
        fun newInstance(context: Context, initialDate: String, listener: OnDateSetListener): CustomDatePickerDialog {
            val calendar = Calendar.getInstance()
            Utils.fromDateInStringToDate(initialDate)?.let { calendar.time = it }
            return CustomDatePickerDialog(context, listener, calendar)
        }
    }
}
