/*
 * Sets the measurement condition for four of the six condition views on the conditions sheet. The
 * action number picks the timing, and owner and payload are cast to the sheet and its
 * ConditionsBinding. Each selection reports the timing through the sheet's callback, then checks
 * the tapped view and clears the other half of its before/after pair through highlightCondition
 * and unhighlightCondition. Those calls also write true and false into the sheet's conditions map,
 * which is saved when the sheet is dismissed. Any other action runs an exit step on an activity
 * instead.
 */
package app.ui.bottomsheet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.databinding.ConditionsBinding
import app.exit.ExitDialogHelper
import app.health.MedicationTiming
import com.syvelix.blood.pressure.R

// The action selects the click handler; owner and payload depend on it.
class ConditionClickListener(private val action: Int, private val owner: Any, private val payload: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // The timing is reported first, then the map is updated. A tap always leaves its pair
            // with one true entry and one false entry.
            0 -> {
                val conditionsBottomSheet = owner as ConditionsBottomSheet
                val binding = payload as ConditionsBinding

                // Example: tapping before-medication sets conditions[BEFORE_MEDICATION] = true and
                // conditions[AFTER_MEDICATION] = false, and restyles both views to match.
                val timing = MedicationTiming.BEFORE_MEDICATION
                conditionsBottomSheet.callback.onValue(timing)
                conditionsBottomSheet.highlightCondition(binding.beforeMedicationCondition, timing)
                conditionsBottomSheet.unhighlightCondition(binding.afterMedicationCondition, MedicationTiming.AFTER_MEDICATION)
                
            }
            // Action 1 is the after-physical-activity choice, the partner of action 3. It clears
            // before-physical-activity.
            1 -> {
                val conditionsBottomSheet = owner as ConditionsBottomSheet
                val binding = payload as ConditionsBinding
                
                val timing = MedicationTiming.AFTER_PHYSICAL_ACTIVITY
                conditionsBottomSheet.callback.onValue(timing)
                conditionsBottomSheet.highlightCondition(binding.afterPhysicalCondition, timing)
                conditionsBottomSheet.unhighlightCondition(binding.beforePhysicalCondition, MedicationTiming.BEFORE_PHYSICAL_ACTIVITY)
            }
            // Selects before-eat and clears after-eat in the same way.
            2 -> {
                val conditionsBottomSheet = owner as ConditionsBottomSheet
                val binding = payload as ConditionsBinding

                val timing = MedicationTiming.BEFORE_EAT
                conditionsBottomSheet.callback.onValue(timing)
                conditionsBottomSheet.highlightCondition(binding.beforeEatCondition, timing)
                conditionsBottomSheet.unhighlightCondition(binding.afterEatCondition, MedicationTiming.AFTER_EAT)
            }
            // Selects before-physical-activity and clears after-physical-activity in the same way.
            3 -> {
                val conditionsBottomSheet = owner as ConditionsBottomSheet
                val binding = payload as ConditionsBinding

                val timing = MedicationTiming.BEFORE_PHYSICAL_ACTIVITY
                conditionsBottomSheet.callback.onValue(timing)
                conditionsBottomSheet.highlightCondition(binding.beforePhysicalCondition, timing)
                conditionsBottomSheet.unhighlightCondition(binding.afterPhysicalCondition, MedicationTiming.AFTER_PHYSICAL_ACTIVITY)
            }
            else -> {
                // This branch expects owner to be an Activity and payload an ExitDialogHelper,
                // unlike the sheet branches above.
                val activity = owner as Activity
                val helper = payload as ExitDialogHelper
                // Empties the native_layout container and resets the helper's shown flag before
                // finish(), so both happen while the activity still exists. The lookup throws if
                // the activity has no such view.
                activity.findViewById<ViewGroup>(R.id.native_layout).removeAllViews()
                helper.shown = false
                activity.finish()
            }
        }
    }
}
