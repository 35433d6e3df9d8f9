/*
 * Builds the settings screen: inflates the binding, restores the reminder switch and time from
 * shared preferences, then attaches a listener to each row. Every listener is handed the fragment
 * itself, so it reaches binding, prefs and the reminder calendar through it. The binding exists
 * only between onCreateView and onDestroyView, so listeners that read it after the view is gone
 * see null.
 */
package com.syvelix.blood.pressure.ui.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.SettingsBinding
import app.ui.bottomsheet.ClickListener
import app.util.ChartFormat
import org.koin.android.ext.android.inject
import ui.settings.listeners.ReminderSwitchListener
import ui.settings.listeners.SettingsActionClickListener
import ui.settings.listeners.SettingsNavigationClickListener
import java.util.Calendar

class SettingsFragment : Fragment() {

    /** Set between onCreateView and onDestroyView. */
    var binding: SettingsBinding? = null
    /**
     * A Koin Lazy: the SharedPreferences instance is resolved on the first read of value.
     */
    val prefs = inject<SharedPreferences>()

    /** The reminder time: the saved one once the view is created, else now. */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Both values are read from calendar on each access, so they follow any later change to its
     * time.
     */
    val reminderHour: Int get() = calendar.get(Calendar.HOUR_OF_DAY)
    val reminderMinute: Int get() = calendar.get(Calendar.MINUTE)
    val items: MutableList<Any?> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SettingsBinding.inflate(inflater, container)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Non-null here because onCreateView has just set it.
        val binding = binding!!
        val isReminderSet = prefs.value.getBoolean("is_reminder_set", false)
        val time = prefs.value.getLong("reminder_time", 0)
        // 0 is the default when no time was saved; it leaves calendar at the current time and the
        // time text as the layout gives it.
        if (time != 0L) {
            calendar.timeInMillis = time
            binding.reminderTimeText.text = ChartFormat.formatTime(time, DateFormat.is24HourFormat(context))
        }
        // Set before the listener so opening the screen asks for nothing.
        binding.reminderSwitch.isChecked = isReminderSet
        // The time row is active only while the reminder switch is on.
        binding.reminderTimeItem.setActive(isReminderSet)

        binding.reminderSwitch.setOnCheckedChangeListener(ReminderSwitchListener(this))
        binding.reminderTimeItem.setOnClickListener(SettingsActionClickListener(this, 1))
        binding.privacyItem.setOnClickListener(SettingsActionClickListener(this, 0))
        binding.rateItem.setOnClickListener(SettingsNavigationClickListener(this, 0))
        binding.premiumItem.setOnClickListener(SettingsNavigationClickListener(this, 1))
        binding.supportItem.setOnClickListener(ClickListener(this, 2))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view be collected while the fragment lives on; any use
        // of binding after this needs a null check.
        binding = null
    }
}
