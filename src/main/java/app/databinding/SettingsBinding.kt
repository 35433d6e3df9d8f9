/*
 * Inflates the settings screen and keeps direct references to its reminder switch, the reminder
 * time row and its text, and the rate, premium, support and privacy rows.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.ui.custom.SettingsItemView

class SettingsBinding(
    val root: LinearLayout,
    val reminderSwitch: SwitchCompat,
    val reminderTimeItem: SettingsItemView,
    val reminderTimeText: TextView,
    val rateItem: TextView,
    val premiumItem: TextView,
    val supportItem: TextView,
    val privacyItem: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): SettingsBinding {
            // attachToRoot is false, so parent only supplies layout parameters and the caller adds
            // the root itself.
            val view = inflater.inflate(R.layout.fragment_settings, parent, false)
            // requireViewById throws IllegalArgumentException when an id is absent, so a layout
            // that loses one of these views fails here, at inflation. The cast requires the
            // layout's root to be a LinearLayout.
            return SettingsBinding(
                view as LinearLayout,
                ViewCompat.requireViewById(view, R.id.reminder_switch),
                ViewCompat.requireViewById(view, R.id.reminder_time_item),
                ViewCompat.requireViewById(view, R.id.reminder_time_text),
                ViewCompat.requireViewById(view, R.id.rate_item),
                ViewCompat.requireViewById(view, R.id.premium_item),
                ViewCompat.requireViewById(view, R.id.support_item),
                ViewCompat.requireViewById(view, R.id.privacy_item)
            )
        }
    }
}
