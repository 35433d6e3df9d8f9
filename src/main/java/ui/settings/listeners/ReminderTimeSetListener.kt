/*
 * Handles a time chosen in the picker. It works out the next moment at that hour and minute and
 * schedules a wake-up broadcast to the reminder receiver for then. It then saves the flag and the
 * time in preferences, updates the shown time, and confirms with a toast and an analytics event.
 */
package ui.settings.listeners

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.widget.TimePicker
import android.widget.Toast
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.ui.settings.ReminderBroadcastReceiver
import com.syvelix.blood.pressure.ui.settings.SettingsFragment
import utils.logAnalyticsEvent
import java.util.Calendar

class ReminderTimeSetListener(val fragment: SettingsFragment) :
    TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        val calendar = fragment.calendar
        calendar.apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)

            // if the time is in the past, set it for the next day
            if (timeInMillis <= System.currentTimeMillis()) {
                // Example: at 14:30, choosing 09:00 gives today at 09:00, which has passed, so
                // tomorrow at 09:00 is used. Choosing the current minute also rolls over, because
                // its seconds are zeroed.
                timeInMillis += AlarmManager.INTERVAL_DAY
            }
        }

        val context = fragment.requireContext()
        val alarmTime = calendar.timeInMillis
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, ReminderBroadcastReceiver::class.java)
        val message = context.getString(R.string.reminder_message)
        intent.putExtra("message", message)
        intent.putExtra("notification", true)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new time replaces
        // the earlier alarm rather than adding another.
        alarmManager.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            alarmTime,
            PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        fragment.prefs.value.edit()
            .putBoolean("is_reminder_set", true)
            .putLong("reminder_time", calendar.timeInMillis)
            .apply()

        // This text is always in 24-hour form, so 9:05 shows as 09:05, unlike the locale-aware
        // text set by the switch listener.
        fragment.binding!!.reminderTimeText.text = String.format(
            "%tH:%tM",
            calendar,
            calendar
        )

        Toast.makeText(
            fragment.context,
            fragment.getString(R.string.reminder_time_set_success_message),
            Toast.LENGTH_SHORT
        ).show()

        "reminder_added".logAnalyticsEvent()
    }
}
