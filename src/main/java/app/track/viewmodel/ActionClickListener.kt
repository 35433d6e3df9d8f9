/*
 * Handles the entry screen's clicks by action number, reading and caching state on
 * TrackEditFragment. The posture branch builds its adapter and sheet on first use, stores both on
 * the fragment and reuses them on later clicks.
 */
package app.track.viewmodel

import android.view.View
import androidx.fragment.app.DialogFragment
import app.health.Posture
import app.ui.adapter.OptionAdapter
import app.ui.bottomsheet.ListSheetFragment
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.ui.track.TrackEditFragment
import com.zipoapps.premiumhelper.PremiumHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import premium.PremiumActivityTask

// 0 opens the premium offer, 1 the posture sheet, 2 the conditions sheet again.
class ActionClickListener(private val fragment: TrackEditFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every action other than 0 and 1 shows the conditions sheet. When conditionsSheet is
        // null, the click does nothing.
        when (action) {
            0 -> {
                val activity = fragment.requireActivity()
                val premiumHelper = PremiumHelper.getInstance()
                // The premium task runs in a new main-dispatcher scope created for this click.
                CoroutineScope(Dispatchers.Main).launch(
                    block = PremiumActivityTask(premiumHelper, activity, null, null)
                        as (suspend CoroutineScope.() -> Unit)
                )
            }
            1 -> {
                // The list holds every Posture value. Picking one calls applyMealType and
                // dismisses the cached dialog.
                val adapter = fragment.postureAdapter ?: OptionAdapter<Posture>({ it.title }) {
                    fragment.applyMealType(it)
                    fragment.postureDialog?.dismiss()
                }.apply { differ.submitList(Posture.values().toList(), null) }
                fragment.postureAdapter = adapter
                val dialog = fragment.postureDialog
                    ?: ListSheetFragment(fragment.getString(R.string.label_position), adapter).apply {
                        setStyle(DialogFragment.STYLE_NORMAL, R.style.ok_dialog)
                    }
                fragment.postureDialog = dialog
                dialog.show(fragment.childFragmentManager, null)
            }
            else -> fragment.conditionsSheet?.show(fragment.childFragmentManager, null)
        }
    }
}
