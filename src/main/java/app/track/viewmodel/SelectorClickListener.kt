/*
 * Handles the entry screen's save and arm-picker clicks. Saving builds a Track from the inputs,
 * the fragment's chosen date and its raw condition strings. When editing, it keeps the stored
 * reading's id and creation time, hands the Track to TrackViewModel and navigates up once that
 * reports completion. The arm branch builds and caches its adapter and sheet on the fragment.
 */
package app.track.viewmodel

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import app.health.ArmSide
import app.ui.adapter.OptionAdapter
import app.ui.bottomsheet.ListSheetFragment
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.domain.model.Track
import com.syvelix.blood.pressure.ui.track.TrackEditFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Calendar

// 0 saves the reading and goes back; any other action opens the arm sheet.
class SelectorClickListener(private val fragment: TrackEditFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val binding = fragment.binding
                // The chosen date and time; seconds come from the stored reading or from now.
                val date = Calendar.getInstance().apply {
                    // Milliseconds carry over the same way as seconds, because the five-field set
                    // leaves both alone. fragment.month must be zero-based, as Calendar expects.
                    fragment.trackViewModel.track?.let { timeInMillis = it.date }
                    set(fragment.year, fragment.month, fragment.day, fragment.hour, fragment.minute)
                }
                val old = fragment.trackViewModel.track
                // The insert statement binds an id of 0 as NULL through nullif, so SQLite assigns
                // a new id.
                val track = Track(
                    old?.id ?: 0,
                    binding.trackEditInputTitle.text.toString(),
                    binding.trackEditInputDescription.text?.toString(),
                    date.timeInMillis,
                    binding.trackEditPickerSystolic.value,
                    binding.trackEditPickerDiastolic.value,
                    binding.trackEditPickerPulse.value,
                    fragment.arm,
                    fragment.position,
                    fragment.eat,
                    fragment.medication,
                    fragment.physicalActivity,
                    old?.createdAt ?: System.currentTimeMillis()
                )
                // The NavController is fetched now, while the fragment is attached, and captured
                // for the completion callback.
                val navController = fragment.findNavController()
                // Koin resolves TrackViewModel for this fragment.
                fragment.getViewModel<TrackViewModel>().addTrack(track, onComplete = { navController.navigateUp() })
            }
            else -> {
                // The sheet lists every ArmSide. Picking one calls applyPosition and dismisses the
                // cached dialog.
                val adapter = fragment.armSideAdapter ?: OptionAdapter<ArmSide>({ it.title }) {
                    fragment.applyPosition(it)
                    fragment.armSideDialog?.dismiss()
                }.apply { differ.submitList(ArmSide.values().toList(), null) }
                fragment.armSideAdapter = adapter
                val dialog = fragment.armSideDialog
                    ?: ListSheetFragment(fragment.getString(R.string.label_arm), adapter).apply {
                        setStyle(DialogFragment.STYLE_NORMAL, R.style.ok_dialog)
                    }
                // Stored so the next click reuses this dialog and its adapter.
                fragment.armSideDialog = dialog
                dialog.show(fragment.childFragmentManager, null)
            }
        }
    }
}
