/*
 * Blood pressure categories from low through crisis, plus unknown. Each ties a color to a title
 * and a notes string resource.
 */
package app.health

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.syvelix.blood.pressure.R

/**
 * The annotations mark each Int as a resource id, which must be resolved through a Context before
 * use.
 */
enum class BloodPressureCategory(@ColorRes val color: Int, @StringRes val titleID: Int, @StringRes val notesID: Int) {
    LOW(R.color.category_low, R.string.category_low, R.string.category_low_notes),
    NORMAL(R.color.category_normal, R.string.category_normal, R.string.category_normal_notes),
    ELEVATED(R.color.category_elevated, R.string.category_elevated, R.string.category_elevated_notes),
    STAGE_1(R.color.category_stage_1, R.string.category_stage_1, R.string.category_stage_1_notes),
    STAGE_2(R.color.category_stage_2, R.string.category_stage_2, R.string.category_stage_2_notes),
    CRISIS(R.color.category_crisis, R.string.category_crisis, R.string.category_crisis_notes),
    UNKNOWN(R.color.category_unknown, R.string.category_unknown, R.string.category_unknown_notes)
}
