/*
 * Handles clicks for several screens with one listener class. The integer action set at
 * construction decides how owner is cast and what a tap does. Fragments and dialogs both implement
 * View.OnCreateContextMenuListener, so the owner can be a bottom sheet, the settings fragment or a
 * date picker. If the action and owner do not match, the cast throws ClassCastException when the
 * view is clicked, not when the listener is built.
 */
package app.ui.bottomsheet

import android.app.DatePickerDialog
import android.view.View
import androidx.fragment.app.DialogFragment
import app.util.IntentHelper
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.ui.settings.SettingsFragment

// The action selects the click handler; the owner's type depends on it.
class ClickListener(private val owner: View.OnCreateContextMenuListener, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Actions 0 to 5 have their own branches. Any other value falls to the last branch, which
        // uses dismissAllowingStateLoss and so does not throw after the owner's state has been
        // saved.
        when (action) {
            0 -> {
                val conditionsBottomSheet = owner as ConditionsBottomSheet
                val binding = conditionsBottomSheet.binding
                
                // The expanded state is read on every click, so repeated taps alternate between
                // expanding and collapsing.
                if (binding.secondExpandable.isExpanded) {
                    binding.secondExpandable.setExpanded(false)
                } else {
                    binding.secondExpandable.setExpanded(true)
                }
            }
            1 -> {
                val trackDetailSheet = owner as TrackDetailSheet
                // The track is passed on before dismiss, so the handler gets it while the sheet is
                // still showing. When onEdit is null the tap only closes the sheet.
                trackDetailSheet.onEdit?.invoke(trackDetailSheet.track)
                trackDetailSheet.dismiss()
            }
            2 -> {
                val fragment = owner as SettingsFragment
                // requireActivity throws IllegalStateException when the fragment is not attached
                // to an activity.
                val activity = fragment.requireActivity()
                com.zipoapps.premiumhelper.d_2.a().javaClass
                IntentHelper.sendEmail(
                    activity,
                    activity.getString(R.string.support_email),
                    activity.getString(R.string.share_text)
                )
            }
            3 -> {
                (owner as DatePickerDialog?)
                    ?.show()
            }
            // Closes the list or conditions sheet.
            4 -> (owner as DialogFragment).dismiss()
            // Same toggle as action 0, applied to the third expandable section.
            5 -> {
                val binding = (owner as ConditionsBottomSheet).binding
                binding.thirdExpandable.setExpanded(!binding.thirdExpandable.isExpanded)
            }
            else -> {
                (owner as com.zipoapps.premiumhelper.ui.rate.e_2)
                    .dismissAllowingStateLoss()
            }
        }
    }
}
