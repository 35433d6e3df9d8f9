/*
 * Maps each arm side to a display string resource and a lowercase raw value, and parses a raw
 * value back.
 */
package app.health

import androidx.annotation.StringRes
import app.R

enum class ArmSide(@StringRes val title: Int, val rawValue: String) {
    LEFT(R.string.side_left, "left"),
    RIGHT(R.string.side_right, "right");

    companion object {
        /**
         * Matching is exact and case-sensitive, so any other string, including "Left", throws
         * IllegalArgumentException.
         */
        fun fromValue(value: String): ArmSide {
            return when (value) {
                LEFT.rawValue -> LEFT
                RIGHT.rawValue -> RIGHT
                else -> throw IllegalArgumentException("The value should be 'left' or 'right'")
            }
        }
    }
}
