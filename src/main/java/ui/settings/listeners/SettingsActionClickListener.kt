/*
 * Routes a settings row click by actionId. A value of 0 passes the hosting activity to a premium
 * helper call. Any other value opens a time picker that reports its choice to
 * ReminderTimeSetListener.
 */
package ui.settings.listeners

import android.app.TimePickerDialog
import android.text.format.DateFormat
import android.view.View
import com.syvelix.blood.pressure.ui.settings.SettingsFragment

class SettingsActionClickListener(
    val fragment: SettingsFragment,
    val actionId: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                val activity = fragment.requireActivity()
                com.zipoapps.premiumhelper.d_2.a().b(activity)
            }

            else -> {
                // The picker starts at the fragment's reminder hour and minute, in the system's
                // 12- or 24-hour style.
                TimePickerDialog(
                    fragment.context,
                    ReminderTimeSetListener(fragment),
                    fragment.reminderHour,
                    fragment.reminderMinute,
                    DateFormat.is24HourFormat(fragment.context)
                ).show()
            }
        }
    }

}
