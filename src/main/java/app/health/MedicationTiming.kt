/*
 * Gives each timing a display string resource and a raw value, in three before/after pairs:
 * medication, eating and physical activity.
 */
package app.health

import androidx.annotation.StringRes
import app.R

enum class MedicationTiming(@StringRes val title: Int, val rawValue: String) {
    BEFORE_MEDICATION(R.string.before_medication, "before"),
    AFTER_MEDICATION(R.string.after_medication, "after"),
    BEFORE_EAT(R.string.before_eat, "before"),
    AFTER_EAT(R.string.after_eat, "after"),
    BEFORE_PHYSICAL_ACTIVITY(R.string.before_physical_activity, "before"),
    AFTER_PHYSICAL_ACTIVITY(R.string.after_physical_activity, "after");

    /**
     * Every pair reuses "before" and "after" as raw values, so a raw value alone cannot tell which
     * pair it came from, and the caller must pick the factory for the field being read.
     */
    companion object {
        fun fromMedication(value: String): MedicationTiming {
            return when (value) {
                BEFORE_MEDICATION.rawValue -> BEFORE_MEDICATION
                AFTER_MEDICATION.rawValue -> AFTER_MEDICATION
                else -> throw IllegalArgumentException("Value should be 'before' or 'after'")
            }
        }

        /**
         * Only the eat pair is searched, so "before" gives BEFORE_EAT here but BEFORE_MEDICATION
         * from fromMedication; anything else throws.
         */
        fun fromEat(value: String): MedicationTiming {
            return when (value) {
                BEFORE_EAT.rawValue -> BEFORE_EAT
                AFTER_EAT.rawValue -> AFTER_EAT
                else -> throw IllegalArgumentException("Value should be 'before' or 'after'")
            }
        }

        fun fromPhysicalActivity(value: String): MedicationTiming {
            return when (value) {
                BEFORE_PHYSICAL_ACTIVITY.rawValue -> BEFORE_PHYSICAL_ACTIVITY
                AFTER_PHYSICAL_ACTIVITY.rawValue -> AFTER_PHYSICAL_ACTIVITY
                else -> throw IllegalArgumentException("Value should be 'before' or 'after'")
            }
        }
    }
}
