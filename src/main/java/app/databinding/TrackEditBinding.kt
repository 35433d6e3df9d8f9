/*
 * Holds the views of the reading entry screen: number pickers for systolic, diastolic and pulse,
 * title and description inputs, fields for position, meal type and conditions, condition labels
 * for activity, eating and medication, and save and sticker buttons.
 */
package app.databinding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.shawnlin.numberpicker.NumberPicker
import com.syvelix.blood.pressure.ui.custom.RoundedCornerLayout

/**
 * The entry screen's listeners read these fields. SelectorClickListener saves from the inputs and
 * pickers, and ConditionsCallback writes into the three condition labels.
 */
class TrackEditBinding(
    val root: ConstraintLayout,
    val activityCondition: MaterialTextView,
    val trackEditDropdownFieldPosition: MaterialTextView,
    val trackEditButtonSave: ImageView,
    val trackEditButtonAiSticker: MaterialButton,
    val trackEditPickerDiastolic: NumberPicker,
    val eatCondition: MaterialTextView,
    val trackEditInputDescription: TextInputEditText,
    val trackEditInputTitle: TextInputEditText,
    val trackEditLegendField: RoundedCornerLayout,
    val trackEditLabelPressure: ConstraintLayout,
    val medicationCondition: MaterialTextView,
    val trackEditDropdownFieldMealType: MaterialTextView,
    val trackEditPickerPulse: NumberPicker,
    val trackEditDropdownLinearConditions: MaterialTextView,
    val trackEditPickerSystolic: NumberPicker,
    val trackEditLabelDate: MaterialTextView,
    val trackEditLabelPressureNotes: MaterialTextView,
    val trackEditLabelPressureTitle: MaterialTextView
)
