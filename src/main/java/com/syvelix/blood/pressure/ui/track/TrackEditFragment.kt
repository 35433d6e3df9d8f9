/*
 * Shows a form for one blood pressure reading: number pickers for systolic, diastolic and pulse, a
 * date-time label, two dropdown fields that take an ArmSide and a Posture, and three condition
 * views for medication, eating and activity. onCreateView looks up every child view and builds the
 * binding. onViewCreated then fills the form from the navigation argument's track when one is
 * given, sets up the pickers and dialogs, attaches listener classes that each receive this
 * fragment, and reloads the conditions map from shared preferences. The string fields arm,
 * position, medication, eat and physicalActivity hold the chosen raw values, with "NONE" meaning
 * nothing chosen. The "conditions" preference is written by resetConditions and removed in
 * onDestroyView, so it lasts only while the view exists.
 */
package com.syvelix.blood.pressure.ui.track

import androidx.core.content.ContextCompat as DrawableHelper
import app.databinding.TrackEditBinding
import app.health.ArmSide
import app.health.BloodPressureCategory
import app.health.MedicationTiming
import app.health.Posture
import app.util.ViewBindingUtils
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.ui.bottomsheet.ConditionsBottomSheet
import app.ui.bottomsheet.ListSheetFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.shawnlin.numberpicker.NumberPicker
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.ui.custom.RoundedCornerLayout
import app.track.viewmodel.ActionClickListener
import app.track.viewmodel.ConditionsCallback
import app.track.viewmodel.PressTouchListener
import app.track.viewmodel.PressTouchListener2
import app.track.viewmodel.PressTouchListener3
import app.track.viewmodel.PressTouchListener4
import app.track.viewmodel.PressTouchListener5
import app.track.viewmodel.SelectorClickListener
import app.track.viewmodel.ToggleClickListener
import app.track.viewmodel.TrackEditArgs
import app.track.viewmodel.TrackViewModel
import app.ui.adapter.MeasurementAdapter
import app.ui.adapter.OptionAdapter
import app.util.ChartFormat
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Date

class TrackEditFragment : Fragment() {

    private var _binding: TrackEditBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    val binding get() = _binding!!
    var armSideDialog: ListSheetFragment<OptionAdapter<ArmSide>>? = null
    var armSideAdapter: OptionAdapter<ArmSide>? = null
    var postureDialog: ListSheetFragment<OptionAdapter<Posture>>? = null
    var postureAdapter: OptionAdapter<Posture>? = null
    var measurementDialog: ListSheetFragment<MeasurementAdapter>? = null
    /**
     * Assigned in onViewCreated before measurementDialog is built around it.
     */
    private lateinit var measurementAdapter: MeasurementAdapter
    var conditionsSheet: ConditionsBottomSheet? = null

    private val viewModel: TrackViewModel by viewModel()
    private val preferences: SharedPreferences by inject()
    /**
     * Filled from the "conditions" preference in onViewCreated and changed by resetConditions,
     * which writes the whole map back.
     */
    val conditions: MutableMap<MedicationTiming, Boolean> = mutableMapOf()

    /**
     * Holds the current time, or the track's date once onViewCreated has loaded it; only the first
     * label text is formatted from it.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Taken from calendar when the fragment is built, then overwritten from the track's date and
     * by the picker callbacks; month is zero-based as in Calendar.
     */
    var year = calendar.get(Calendar.YEAR)
    var month = calendar.get(Calendar.MONTH)
    var day = calendar.get(Calendar.DAY_OF_MONTH)
    var hour = calendar.get(Calendar.HOUR_OF_DAY)
    var minute = calendar.get(Calendar.MINUTE)

    /**
     * "NONE" is the unset marker, and onViewCreated skips restoring any track field equal to it.
     */
    var arm: String = "NONE"
    var position: String = "NONE"
    var medication: String = "NONE"
    var eat: String = "NONE"
    var physicalActivity: String = "NONE"

    /**
     * Its track may be null; in that case the form keeps the picker defaults and the current time.
     */
    val trackViewModel: TrackEditArgs by navArgs()

    companion object {
        const val ZERO = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.track_edit, container, false)
        // Every required child must be present; the first missing one is reported by its resource name.
        var id = 2131361875
        run {
            val activityCondition = ViewBindingUtils.findChildViewById<MaterialTextView>(id, view) ?: return@run
            id = 2131361977
            val trackEditDropdownFieldPosition =
                ViewBindingUtils.findChildViewById<MaterialTextView>(id, view) ?: return@run
            id = 2131362026
            val trackEditButtonSave = ViewBindingUtils.findChildViewById<ImageView>(id, view) ?: return@run
            id = 2131362027
            // Views whose results are not kept are still checked here, so their absence fails in
            // the same way.
            ViewBindingUtils.findChildViewById<LinearLayout>(id, view) ?: return@run
            id = 2131362031
            val trackEditButtonAiSticker = ViewBindingUtils.findChildViewById<MaterialButton>(id, view) ?: return@run
            id = 2131362116
            ViewBindingUtils.findChildViewById<LinearLayout>(id, view) ?: return@run
            id = 2131362117
            val trackEditPickerDiastolic = ViewBindingUtils.findChildViewById<NumberPicker>(id, view) ?: return@run
            id = 2131362159
            val eatCondition = ViewBindingUtils.findChildViewById<MaterialTextView>(id, view) ?: return@run
            id = 2131362165
            val trackEditInputDescription =
                ViewBindingUtils.findChildViewById<TextInputEditText>(id, view) ?: return@run
            id = 2131362166
            val trackEditInputTitle = ViewBindingUtils.findChildViewById<TextInputEditText>(id, view) ?: return@run
            id = 2131362248
            val trackEditLegendField = ViewBindingUtils.findChildViewById<RoundedCornerLayout>(id, view) ?: return@run
            id = 2131362266
            val trackEditLabelPressure = ViewBindingUtils.findChildViewById<ConstraintLayout>(id, view) ?: return@run
            id = 2131362370
            val medicationCondition = ViewBindingUtils.findChildViewById<MaterialTextView>(id, view) ?: return@run
            id = 2131362496
            val trackEditDropdownFieldMealType =
                ViewBindingUtils.findChildViewById<MaterialTextView>(id, view) ?: return@run
            id = 2131362511
            ViewBindingUtils.findChildViewById<LinearLayout>(id, view) ?: return@run
            id = 2131362512
            val trackEditPickerPulse = ViewBindingUtils.findChildViewById<NumberPicker>(id, view) ?: return@run
            id = 2131362583
            val trackEditDropdownLinearConditions =
                ViewBindingUtils.findChildViewById<MaterialTextView>(id, view) ?: return@run
            id = 2131362658
            ViewBindingUtils.findChildViewById<LinearLayout>(id, view) ?: return@run
            id = 2131362659
            val trackEditPickerSystolic = ViewBindingUtils.findChildViewById<NumberPicker>(id, view) ?: return@run
            id = 2131362753
            ViewBindingUtils.findChildViewById<MaterialTextView>(id, view) ?: return@run
            id = 2131362754
            val trackEditLabelDate = ViewBindingUtils.findChildViewById<MaterialTextView>(id, view) ?: return@run
            id = 2131362755
            ViewBindingUtils.findChildViewById<MaterialTextView>(id, view) ?: return@run
            id = 2131362759
            val trackEditLabelPressureNotes =
                ViewBindingUtils.findChildViewById<MaterialTextView>(id, view) ?: return@run
            id = 2131362762
            ViewBindingUtils.findChildViewById<MaterialTextView>(id, view) ?: return@run
            id = 2131362765
            ViewBindingUtils.findChildViewById<MaterialTextView>(id, view) ?: return@run
            id = 2131362768
            val trackEditLabelPressureTitle =
                ViewBindingUtils.findChildViewById<MaterialTextView>(id, view) ?: return@run
            // The layout's root must be a ConstraintLayout, or this cast throws.
            val root = view as ConstraintLayout
            _binding = TrackEditBinding(
                root,
                activityCondition, trackEditDropdownFieldPosition, trackEditButtonSave, trackEditButtonAiSticker,
                trackEditPickerDiastolic, eatCondition, trackEditInputDescription, trackEditInputTitle,
                trackEditLegendField, trackEditLabelPressure, medicationCondition, trackEditDropdownFieldMealType,
                trackEditPickerPulse, trackEditDropdownLinearConditions, trackEditPickerSystolic,
                trackEditLabelDate, trackEditLabelPressureNotes, trackEditLabelPressureTitle
            )
            // Reached only when every lookup succeeded; any failed lookup skips this and falls
            // through to the throw.
            return root
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the stored conditions, so the next view created starts from an empty map unless
        // resetConditions writes again.
        preferences.edit().remove("conditions").apply()
        _binding = null
    }

    @SuppressLint("ClickableViewAccessibility", "InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackViewModel.track?.let {
            binding.trackEditInputTitle.setText(it.title)
            binding.trackEditInputDescription.setText(it.description)
        }
        // Bounds are set before values so the defaults 120, 80 and 80 fall inside each range.
        binding.trackEditPickerSystolic.minValue = 0
        binding.trackEditPickerSystolic.maxValue = 250
        binding.trackEditPickerSystolic.value = 120

        binding.trackEditPickerDiastolic.minValue = 0
        binding.trackEditPickerDiastolic.maxValue = 250
        binding.trackEditPickerDiastolic.value = 80

        binding.trackEditPickerPulse.minValue = 0
        binding.trackEditPickerPulse.maxValue = 200
        binding.trackEditPickerPulse.value = 80

        // Only systolic and diastolic decide the category, so pulse changes do not update the
        // legend.
        binding.trackEditPickerSystolic.setOnValueChangedListener { _, _, _ ->
            applyLabel()
        }

        binding.trackEditPickerDiastolic.setOnValueChangedListener { _, _, _ ->
            applyLabel()
        }
        // The track's values replace the defaults, and the legend is coloured for them at once.
        trackViewModel.track?.let {
            binding.trackEditPickerSystolic.value = it.systolic
            binding.trackEditPickerDiastolic.value = it.diastolic
            binding.trackEditPickerPulse.value = it.pulse
            val category = ChartFormat.categoryOf(
                systolic = binding.trackEditPickerSystolic.value,
                diastolic = binding.trackEditPickerDiastolic.value
            )
            // getColor is reached only when the fragment has a context; otherwise the legend
            // colour stays as it was.
            context?.getColor(category.color)?.also(binding.trackEditLegendField::setColor)
            binding.trackEditLabelPressureTitle.text = getString(category.titleID)
            binding.trackEditLabelPressureNotes.text = getString(category.notesID)
        }

        trackViewModel.track?.let {
            // Date takes epoch milliseconds, so it.date is read as milliseconds before the date
            // and time fields are split out.
            calendar.time = Date(it.date)
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            day = calendar.get(Calendar.DAY_OF_MONTH)
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
        }
        // Each %t conversion takes its own calendar argument, which is why calendar is passed five
        // times.
        binding.trackEditLabelDate.text = String.format(
            "%td.%tm.%tY %tH:%tM",
            calendar, calendar, calendar, calendar, calendar
        )
        // The dialog is built once with the hour and minute known at this point; later changes to
        // those fields do not move its starting position.
        val timeSetListener = TimePickerDialog(
            context,
            { _, hr, min ->
                hour = hr
                minute = min
                binding.trackEditLabelDate.text = String.format(
                    "%02d.%02d.%04d %02d:%02d",
                    day, month + 1, year, hr, min
                )
            },
            hour, minute,
            DateFormat.is24HourFormat(context)
        )

        // Null when there is no context, and every later use goes through ?. for that reason.
        val dateSetListener = context?.let { context ->
            DatePickerDialog(
                context,
                { _, y, m, d ->
                    year = y
                    month = m
                    day = d
                    binding.trackEditLabelDate.text = String.format(
                        "%02d.%02d.%04d %02d:%02d",
                        day, month + 1, year, hour, minute
                    )
                    // Choosing a date opens the time dialog right away, so a date change always
                    // offers a time change too.
                    timeSetListener.show()
                }, year, month, day
            )
        }

        // Days after today cannot be picked in the date dialog; the time dialog has no such limit.
        dateSetListener?.datePicker?.maxDate = Calendar.getInstance().time.time
        binding.trackEditLabelDate.setOnClickListener {
            dateSetListener?.show()
        }

        trackViewModel.track?.let {
            // ArmSide values go through applyPosition, which sets arm and the position dropdown.
            if (it.arm != "NONE") {
                val strife = ArmSide.fromValue(it.arm)
                applyPosition(strife)
            }
            // Posture values go through applyMealType, which sets position and the meal-type
            // dropdown.
            if (it.position != "NONE") {
                val strife = Posture.fromValue(it.position)
                applyMealType(strife)
            }
            if (it.medication != "NONE") {
                // The matching string field is set here, because applyCondition only changes the
                // view.
                val strife = MedicationTiming.fromMedication(it.medication)
                medication = strife.rawValue
                applyCondition(binding.medicationCondition, strife)
            }
            if (it.eat != "NONE") {
                val strife = MedicationTiming.fromEat(it.eat)
                eat = strife.rawValue
                applyCondition(binding.eatCondition, strife)
            }
            if (it.physicalActivity != "NONE") {
                val strife = MedicationTiming.fromPhysicalActivity(it.physicalActivity)
                physicalActivity = strife.rawValue
                applyCondition(binding.activityCondition, strife)
            }
        }
        // The same listener classes are built with different integers on different views: 1 here,
        // 0 for the save and sticker buttons, 2 in applyCondition.
        binding.trackEditDropdownFieldPosition.setOnClickListener(SelectorClickListener(this, 1))
        binding.trackEditDropdownFieldMealType.setOnClickListener(ActionClickListener(this, 1))
        conditionsSheet = ConditionsBottomSheet(ConditionsCallback(this))
        binding.trackEditDropdownLinearConditions.setOnClickListener(ToggleClickListener(this, 1))

        binding.trackEditDropdownFieldPosition.setOnTouchListener(
            PressTouchListener(this)
        )
        binding.trackEditDropdownFieldMealType.setOnTouchListener(
            PressTouchListener2(this)
        )
        binding.medicationCondition.setOnTouchListener(
            PressTouchListener3(this)
        )
        binding.eatCondition.setOnTouchListener(
            PressTouchListener4(this)
        )
        binding.activityCondition.setOnTouchListener(
            PressTouchListener5(this)
        )

        // A missing key falls back to "{}", so the loop below adds nothing.
        preferences.getString(
            "conditions",
            JSONObject().toString()
        )?.also {
            val json = JSONObject(it)
            json.keys().forEach { key ->
                conditions[MedicationTiming.valueOf(
                    key
                )] = json.getBoolean(key)
            }
        }
        // Runs whether or not a track was given, so the legend also matches the default values.
        val category = ChartFormat.categoryOf(
            systolic = binding.trackEditPickerSystolic.value,
            diastolic = binding.trackEditPickerDiastolic.value
        )
        context?.getColor(category.color)?.also(binding.trackEditLegendField::setColor)
        binding.trackEditLabelPressureTitle.text = getString(category.titleID)
        binding.trackEditLabelPressureNotes.text = getString(category.notesID)
        binding.trackEditButtonSave.setOnClickListener(SelectorClickListener(this, 0))
        binding.trackEditButtonAiSticker.setOnClickListener(ActionClickListener(this, 0))

        // UNKNOWN is left out, so the sheet lists only the other categories.
        val listMeasurement =
            BloodPressureCategory.values().toList().filter { it != BloodPressureCategory.UNKNOWN }
        measurementAdapter = MeasurementAdapter().apply {
            differ.submitList(listMeasurement, null)
        }
        measurementDialog = ListSheetFragment(
            getString(R.string.label_categories),
            measurementAdapter
        ).apply {
            setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.ok_dialog
            )
        }
        binding.trackEditLabelPressure.setOnClickListener(ToggleClickListener(this, 0))
    }

    /**
     * Sets each given timing to false and leaves all others as they are, then stores the whole
     * map. For example, if the map holds one timing as true and two other timings are passed in,
     * the result keeps that entry and adds two false entries.
     */
    fun resetConditions(vararg to: MedicationTiming) {
        to.forEach { item ->
            conditions[item] = false
        }
        // The map's own toString text is parsed into a JSONObject and written back out, and
        // onViewCreated reads that text again under the same key.
        JSONObject(conditions.toString())
            .toString()
            .let {
                preferences.edit().putString(
                    "conditions",
                    it
                ).apply()
            }
    }

    /**
     * Called after each systolic or diastolic change; it repeats the category step from
     * onViewCreated, so the colour, title and notes follow the current values.
     */
    private fun applyLabel() {
        val category = ChartFormat.categoryOf(
            systolic = binding.trackEditPickerSystolic.value,
            diastolic = binding.trackEditPickerDiastolic.value
        )
        context?.getColor(category.color)?.also(binding.trackEditLegendField::setColor)
        binding.trackEditLabelPressureTitle.text = getString(category.titleID)
        binding.trackEditLabelPressureNotes.text = getString(category.notesID)
    }

    /**
     * An ArmSide sets arm and fills the position dropdown, showing the clear icon in the end slot;
     * without a context no icon is set.
     */
    fun applyPosition(option: ArmSide) {
        arm = option.rawValue
        binding.trackEditDropdownFieldPosition.setText(option.title)
        binding.trackEditDropdownFieldPosition.setBackgroundResource(R.drawable.custom_dropdown_field_selected)
        binding.trackEditDropdownFieldPosition.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            context?.let { DrawableHelper.getDrawable(it, R.drawable.ic_clear) },
            null
        )
    }

    /**
     * A Posture sets position and fills the meal-type dropdown with the same selected style and
     * clear icon as applyPosition.
     */
    fun applyMealType(option: Posture) {
        position = option.rawValue
        binding.trackEditDropdownFieldMealType.setText(option.title)
        binding.trackEditDropdownFieldMealType.setBackgroundResource(R.drawable.custom_dropdown_field_selected)
        binding.trackEditDropdownFieldMealType.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            context?.let { DrawableHelper.getDrawable(it, R.drawable.ic_clear) },
            null
        )
    }

    /**
     * Restores the default background and expand icon only; the view's text and the string fields
     * are left as they are.
     */
    fun applyDefaultStyle(view: MaterialTextView) {
        view.setBackgroundResource(R.drawable.custom_dropdown_field_default)
        view.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            view.context?.let { DrawableHelper.getDrawable(it, R.drawable.ic_expand_more) },
            null
        )
    }

    /**
     * Sets only the view's look; callers must set medication, eat or physicalActivity themselves.
     */
    fun applyCondition(view: MaterialTextView, option: MedicationTiming) {
        view.setText(option.title)
        view.setBackgroundResource(R.drawable.custom_dropdown_field_selected)
        view.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            view.context?.let { DrawableHelper.getDrawable(it, R.drawable.ic_clear) },
            null
        )
        view.visibility = View.VISIBLE
        // This replaces any earlier click listener on the view with the code 2 listener.
        view.setOnClickListener(ActionClickListener(this, 2))
    }

}
