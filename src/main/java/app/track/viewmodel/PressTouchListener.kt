/*
 * Touch listeners for the entry screen's fields. The subclasses fix the action, so each one is
 * built from the fragment alone. The base reads and writes the fragment's raw strings, with "NONE"
 * meaning empty. It then restyles the field and, for the three condition groups, resets the
 * sheet's marks and hides the field.
 */
package app.track.viewmodel

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.health.MedicationTiming
import com.google.android.material.textview.MaterialTextView
import com.syvelix.blood.pressure.ui.track.TrackEditFragment

/**
 * Clears a field when a touch ends on its end (clear) icon: 0 arm, 1 posture, 2 medication,
 * 3 eat, 4 physical activity. Other touches go on to the field's click listener.
 */
open class PressTouchListener(private val fragment: TrackEditFragment, private val action: Int = 0) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val view = v as MaterialTextView
        // A field without an end drawable never consumes the touch.
        val icon = view.compoundDrawables[2] ?: return false
        val raw = when (action) {
            0 -> fragment.arm
            1 -> fragment.position
            2 -> fragment.medication
            3 -> fragment.eat
            else -> fragment.physicalActivity
        }
        // Only a finger-up on the icon is consumed. With width 300, paddingRight 16 and an icon 48
        // wide, x of 236 or more counts. Smaller x, other events, or a field already at NONE pass
        // the touch on.
        if (event.action != MotionEvent.ACTION_UP || raw == "NONE" ||
            event.x < view.width - view.paddingRight - icon.bounds.width()
        ) return false
        when (action) {
            0 -> fragment.arm = "NONE"
            1 -> fragment.position = "NONE"
            2 -> fragment.medication = "NONE"
            3 -> fragment.eat = "NONE"
            else -> fragment.physicalActivity = "NONE"
        }
        fragment.applyDefaultStyle(view)
        view.text = null
        // A cleared condition leaves the screen and is unmarked in the sheet's saved selection.
        when (action) {
            2 -> fragment.resetConditions(MedicationTiming.BEFORE_MEDICATION, MedicationTiming.AFTER_MEDICATION)
            3 -> fragment.resetConditions(MedicationTiming.BEFORE_EAT, MedicationTiming.AFTER_EAT)
            4 -> fragment.resetConditions(
                MedicationTiming.BEFORE_PHYSICAL_ACTIVITY, MedicationTiming.AFTER_PHYSICAL_ACTIVITY
            )
        }
        // Arm and posture fields stay visible when cleared, while condition fields are hidden.
        if (action >= 2) view.visibility = View.GONE
        return true
    }
}

/**
 * Clears the posture field.
 */
class PressTouchListener2(fragment: TrackEditFragment) : PressTouchListener(fragment, 1)

/**
 * Clears the medication field.
 */
class PressTouchListener3(fragment: TrackEditFragment) : PressTouchListener(fragment, 2)

/**
 * Clears the eating field.
 */
class PressTouchListener4(fragment: TrackEditFragment) : PressTouchListener(fragment, 3)

/**
 * Clears the physical activity field.
 */
class PressTouchListener5(fragment: TrackEditFragment) : PressTouchListener(fragment, 4)
