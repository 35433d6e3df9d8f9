/*
 * Shows one saved reading in a bottom sheet: its date, title, optional description, systolic,
 * diastolic and pulse values, plus up to five condition labels. The caller sets track, which is
 * stored in the fragment arguments. onCreateView then inflates the layout, checks that each
 * expected view exists and gathers the used ones into binding. onViewCreated fills those views
 * from track and wires the buttons. Track must be set before the sheet is shown, because the
 * getter calls requireArguments, which throws when no arguments were set.
 */
package app.ui.bottomsheet

import app.util.ViewBindingUtils
import app.databinding.TrackDetailBinding
import app.health.ArmSide
import app.health.MedicationTiming
import app.health.Posture
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textview.MaterialTextView
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.domain.model.Track
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The edit and delete buttons only report the track to the caller through callbacks; only the
 * close button acts on the sheet itself, by dismissing it.
 */
class TrackDetailSheet : BottomSheetDialogFragment() {
    private lateinit var binding: TrackDetailBinding

    // Kept in the arguments, so the sheet that the system makes anew (on rotation, say) has it too.
    var track: Track
        get() = requireArguments().getSerializable(TRACK_KEY) as Track
        set(value) { arguments = Bundle().apply { putSerializable(TRACK_KEY, value) } }
    /**
     * These callbacks are plain fields and are not kept in the arguments, so a sheet recreated by
     * the system has them null; the ?. calls below then do nothing until the caller assigns them
     * again.
     */
    var onEdit: ((Track) -> Unit)? = null
    var onDelete: ((Track) -> Unit)? = null

    companion object {
        const val INITIAL_INDEX = 0
        const val TRACK_KEY = "track"
    }

    override fun getTheme() = R.style.ThemeOverlay_BloodPressure_BottomSheet

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated layout must contain every ID looked up below, and its root must be a
        // ConstraintLayout, as cast further down.
        val view = inflater.inflate(2131558489, container, false)

        // Every view of the layout is required; the first one not found ends the binding
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Casting to a nullable type lets a missing view reach missing(), which throws with the
        // resource name; a view of the wrong class still fails here with a ClassCastException.
        val btnClose = ViewBindingUtils.findChildViewById(2131362022, view) as AppCompatButton? ?: missing(2131362022)
        val btnDelete = ViewBindingUtils.findChildViewById(2131362023, view) as AppCompatButton? ?: missing(2131362023)
        // This view and the others found without being stored are looked up only to confirm they
        // exist; the binding does not hold them.
        ViewBindingUtils.findChildViewById(2131362061, view) as ConstraintLayout? ?: missing(2131362061)
        ViewBindingUtils.findChildViewById(2131362097, view) as LinearLayout? ?: missing(2131362097)
        ViewBindingUtils.findChildViewById(2131362218, view) as FlexboxLayout? ?: missing(2131362218)
        val ivEdit = ViewBindingUtils.findChildViewById(2131362300, view) as ImageView? ?: missing(2131362300)
        ViewBindingUtils.findChildViewById(2131362569, view) as ScrollView? ?: missing(2131362569)
        val tvConditionActivity = ViewBindingUtils.findChildViewById(2131362737, view) as MaterialTextView? ?: missing(2131362737)
        val tvConditionArm = ViewBindingUtils.findChildViewById(2131362738, view) as MaterialTextView? ?: missing(2131362738)
        val tvConditionEat = ViewBindingUtils.findChildViewById(2131362739, view) as MaterialTextView? ?: missing(2131362739)
        val tvConditionMedication = ViewBindingUtils.findChildViewById(2131362740, view) as MaterialTextView? ?: missing(2131362740)
        val tvConditionPosition = ViewBindingUtils.findChildViewById(2131362741, view) as MaterialTextView? ?: missing(2131362741)
        val tvDate = ViewBindingUtils.findChildViewById(2131362742, view) as TextView? ?: missing(2131362742)
        val tvDescription = ViewBindingUtils.findChildViewById(2131362743, view) as TextView? ?: missing(2131362743)
        ViewBindingUtils.findChildViewById(2131362744, view) as TextView? ?: missing(2131362744)
        val tvTitle = ViewBindingUtils.findChildViewById(2131362749, view) as TextView? ?: missing(2131362749)
        val tvDiastolic = ViewBindingUtils.findChildViewById(2131362756, view) as MaterialTextView? ?: missing(2131362756)
        val tvPulse = ViewBindingUtils.findChildViewById(2131362763, view) as MaterialTextView? ?: missing(2131362763)
        val tvSystolic = ViewBindingUtils.findChildViewById(2131362766, view) as MaterialTextView? ?: missing(2131362766)

        val root = view as ConstraintLayout
        // binding is lateinit, so onViewCreated must run after this assignment or it throws.
        binding = TrackDetailBinding(
            root, btnClose, btnDelete, ivEdit,
            tvConditionActivity, tvConditionArm, tvConditionEat, tvConditionMedication, tvConditionPosition,
            tvDate, tvDescription, tvTitle, tvDiastolic, tvPulse,
            tvSystolic
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each click reads track again from the arguments, so it reports whatever value is stored
        // at the moment of the click.
        binding.ivEdit.setOnClickListener { onEdit?.invoke(track) }
        binding.btnDelete.setOnClickListener { onDelete?.invoke(track) }
        binding.btnClose.setOnClickListener { dismiss() }

        // track.date is taken as epoch milliseconds and shown in the device's default time zone;
        // for example, 0 in a UTC zone shows as 01.01.1970 00:00.
        binding.tvDate.text = SimpleDateFormat("dd.MM.yyyy HH:mm").format(Date(track.date))
        binding.tvTitle.text = track.title

        // A null, empty or whitespace-only description hides the view instead of leaving a blank
        // line.
        if (!track.description.isNullOrBlank()) binding.tvDescription.text = track.description
        else binding.tvDescription.visibility = View.GONE

        binding.tvSystolic.text = track.systolic.toString()
        binding.tvDiastolic.text = track.diastolic.toString()
        binding.tvPulse.text = track.pulse.toString()

        // The string "NONE" marks a condition that was not recorded; that label is hidden. Any
        // other value is mapped to an enum whose title is a string resource.
        if (track.arm != "NONE") binding.tvConditionArm.text = getString(ArmSide.fromValue(track.arm).title)
        else binding.tvConditionArm.visibility = View.GONE

        if (track.position != "NONE") binding.tvConditionPosition.text = getString(Posture.fromValue(track.position).title)
        else binding.tvConditionPosition.visibility = View.GONE

        // Medication, eating and activity values are all resolved through MedicationTiming, each
        // with its own lookup method.
        if (track.medication != "NONE") binding.tvConditionMedication.text = getString(MedicationTiming.fromMedication(track.medication).title)
        else binding.tvConditionMedication.visibility = View.GONE

        if (track.eat != "NONE") binding.tvConditionEat.text = getString(MedicationTiming.fromEat(track.eat).title)
        else binding.tvConditionEat.visibility = View.GONE

        if (track.physicalActivity != "NONE") binding.tvConditionActivity.text = getString(MedicationTiming.fromPhysicalActivity(track.physicalActivity).title)
        else binding.tvConditionActivity.visibility = View.GONE
    }
}
