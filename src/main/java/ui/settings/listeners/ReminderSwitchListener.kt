/*
 * Reacts to the reminder switch. Turning it on asks for the reminder permission when it is
 * missing, then shows the saved reminder time. Turning it off greys out the time row and clears
 * the reminder flag in preferences.
 */
package ui.settings.listeners

import android.text.format.DateFormat
import android.widget.CompoundButton
import com.syvelix.blood.pressure.ui.main.MainActivity
import com.syvelix.blood.pressure.ui.settings.SettingsFragment
import permissions.PermissionUtils
import app.util.ChartFormat
import utils.PermissionDeniedHandler
import utils.PermissionRequestHandler
import java.util.Date

class ReminderSwitchListener(val fragment: SettingsFragment) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val prefs = fragment.prefs
        if (isChecked) {
            // Ask for the permission if it is not granted yet
            val activity = fragment.requireActivity() as MainActivity
            activity.permissionRequester?.let { helper ->
                val permission = helper.permission
                if (!PermissionUtils.hasPermission(helper.context, permission)) {
                    val context = fragment.requireContext()
                    helper.requestHandler = PermissionRequestHandler(context, helper)
                    // On denial the switch is set back to off, which calls this listener again
                    // with false and so clears the flag.
                    helper.deniedHandler = PermissionDeniedHandler(context) {
                        fragment.binding!!.reminderSwitch.isChecked = false
                    }
                    helper.request()
                }
            }

            // With no saved time the default 0 is used, and the fragment calendar is set to the
            // same instant as the shown text.
            val time = prefs.value.getLong("reminder_time", 0)
            val is24Hour = DateFormat.is24HourFormat(fragment.context)
            fragment.binding!!.reminderTimeText.text = ChartFormat.formatTime(time, is24Hour)
            fragment.calendar.time = Date(time)
            fragment.binding!!.reminderTimeItem.setActive(true)
        } else {
            fragment.binding!!.reminderTimeItem.setActive(false)
            // Only the flag is cleared; reminder_time stays stored for the next time the switch is
            // turned on.
            prefs.value.edit().putBoolean("is_reminder_set", false).apply()
        }
    }

}
