/*
 * Maps each body posture to a display string resource and a snake_case raw value, and parses a raw
 * value back to its constant.
 */
package app.health

import androidx.annotation.StringRes
import app.R

enum class Posture(@StringRes val title: Int, val rawValue: String) {
    SITTING(R.string.sit_down, "sitting_down"),
    LYING(R.string.lying_down, "lying_down"),
    STANDING(R.string.standing, "standing");

    companion object {
        /**
         * Exact, case-sensitive match over the three raw values; any other string throws.
         */
        fun fromValue(value: String): Posture {
            return when (value) {
                SITTING.rawValue -> SITTING
                LYING.rawValue -> LYING
                STANDING.rawValue -> STANDING
                else -> throw IllegalArgumentException(
                    "Value should be 'sitting_down', 'lying_down' or 'standing'"
                )
            }
        }
    }
}
