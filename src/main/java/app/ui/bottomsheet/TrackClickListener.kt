/*
 * Uses one click class for the conditions sheet's after-eat option and for track list rows. Action
 * 0 handles the option; every other action handles a row, with owner and item cast to match.
 */
package app.ui.bottomsheet

import android.view.View
import app.databinding.ConditionsBinding
import app.health.MedicationTiming
import app.tracklist.TrackListFragment
import com.syvelix.blood.pressure.domain.model.Track

// The action selects the click handler; owner and item depend on it.
class TrackClickListener(private val action: Int, private val owner: Any, private val item: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val conditionsBottomSheet = owner as ConditionsBottomSheet
                val binding = item as ConditionsBinding
                
                // Example: sets conditions[AFTER_EAT] = true and conditions[BEFORE_EAT] = false,
                // and restyles both views.
                val timing = MedicationTiming.AFTER_EAT
                conditionsBottomSheet.callback.onValue(timing)
                conditionsBottomSheet.highlightCondition(binding.afterEatCondition, timing)
                conditionsBottomSheet.unhighlightCondition(binding.beforeEatCondition, MedicationTiming.BEFORE_EAT)
            }
            else -> {
                val listFragment = owner as TrackListFragment
                val track = item as Track
                // onTrackClick is nullable, so when no handler is set the tap does nothing.
                listFragment.onTrackClick?.invoke(track)
            }
        }
    }
}
