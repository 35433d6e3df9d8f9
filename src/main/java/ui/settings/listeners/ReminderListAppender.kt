/*
 * Appends every element of a received list to the end of the fragment's items.
 */
package ui.settings.listeners

import com.syvelix.blood.pressure.ui.settings.SettingsFragment

class ReminderListAppender(val fragment: SettingsFragment) :
    Function1<List<Any?>, Unit> {

    override fun invoke(list: List<Any?>) {
        fragment.items.addAll(list)
    }

}
