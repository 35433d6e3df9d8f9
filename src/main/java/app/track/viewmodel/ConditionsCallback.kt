/*
 * Each MedicationTiming belongs to a before/after pair for medication, eating or physical
 * activity. The callback stores the raw value in the fragment's field for that pair, updates the
 * pair's marks in conditions and styles the matching label through applyCondition.
 */
package app.track.viewmodel

import app.callback.ValueCallback
import app.health.MedicationTiming
import com.syvelix.blood.pressure.ui.track.TrackEditFragment

// Takes the timing chosen in the conditions sheet into the entry screen's field for its group.
class ConditionsCallback(private val fragment: TrackEditFragment) : ValueCallback<MedicationTiming> {
    override fun onValue(value: MedicationTiming) {
        val binding = fragment.binding
        // Only the six timings listed here are handled; any other value changes nothing.
        when (value) {
            MedicationTiming.BEFORE_MEDICATION, MedicationTiming.AFTER_MEDICATION -> {
                fragment.medication = value.rawValue
                mark(value, MedicationTiming.BEFORE_MEDICATION, MedicationTiming.AFTER_MEDICATION)
                fragment.applyCondition(binding.medicationCondition, value)
            }
            MedicationTiming.BEFORE_EAT, MedicationTiming.AFTER_EAT -> {
                fragment.eat = value.rawValue
                mark(value, MedicationTiming.BEFORE_EAT, MedicationTiming.AFTER_EAT)
                fragment.applyCondition(binding.eatCondition, value)
            }
            MedicationTiming.BEFORE_PHYSICAL_ACTIVITY, MedicationTiming.AFTER_PHYSICAL_ACTIVITY -> {
                fragment.physicalActivity = value.rawValue
                mark(value, MedicationTiming.BEFORE_PHYSICAL_ACTIVITY, MedicationTiming.AFTER_PHYSICAL_ACTIVITY)
                fragment.applyCondition(binding.activityCondition, value)
            }
        }
    }

    // Mirrors the sheet's marks, so a later resetConditions keeps the other groups' choices.
    private fun mark(value: MedicationTiming, before: MedicationTiming, after: MedicationTiming) {
        // Exactly one mark of the pair ends up true. Example: AFTER_EAT sets BEFORE_EAT to false
        // and AFTER_EAT to true.
        fragment.conditions[before] = value == before
        fragment.conditions[after] = value == after
    }
}
