/*
 * Serves two unrelated clicks through the action number. Action 0 is the after-medication option
 * on the conditions sheet: it reports the timing through the sheet's callback and clears
 * before-medication. Every other action treats owner as a StartLikeProActivity and payload as the
 * object passed with it, and works from the activity's onboarding value.
 */
package app.ui.bottomsheet

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.databinding.ConditionsBinding
import app.health.MedicationTiming
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The action selects the click handler; owner and payload depend on it.
class StartLikeProClickListener(private val action: Int, private val owner: Any, private val payload: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val conditionsBottomSheet = owner as ConditionsBottomSheet
                val binding = payload as ConditionsBinding

                // Example: sets conditions[AFTER_MEDICATION] = true and
                // conditions[BEFORE_MEDICATION] = false, and restyles both views.
                val timing = MedicationTiming.AFTER_MEDICATION
                conditionsBottomSheet.callback.onValue(timing)
                conditionsBottomSheet.highlightCondition(binding.afterMedicationCondition, timing)
                conditionsBottomSheet.unhighlightCondition(binding.beforeMedicationCondition, MedicationTiming.BEFORE_MEDICATION)
            }
            else -> {
                val activity = owner as StartLikeProActivity
                val premiumHelper = payload as com.zipoapps.premiumhelper.e_2
                val onboarding = activity.c_5
                // When the activity's onboarding value is null, the tap does nothing.
                if (onboarding != null) {
                    // In debug mode with an empty id, the activity's own method is called instead
                    // of the coroutine below.
                    if (premiumHelper.i.b.isDebugMode() && onboarding.id().isEmpty()) {
                        activity.l()
                    } else {
                        val offerId = onboarding.id()
                        premiumHelper.j.m("onboarding", offerId)
                        // The block runs in the activity's lifecycleScope, so it is cancelled when
                        // that lifecycle is destroyed.
                        @Suppress("UNCHECKED_CAST")
                        activity.lifecycleScope.launch(
                            block = StartLikeProActivity.a(premiumHelper, activity, onboarding, null) as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
            }
        }
    }
}
