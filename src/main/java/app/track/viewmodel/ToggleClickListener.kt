package app.track.viewmodel

import android.view.View
import com.syvelix.blood.pressure.ui.track.TrackEditFragment

// 0 opens the categories sheet; any other action opens the conditions sheet.
class ToggleClickListener(private val fragment: TrackEditFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> fragment.measurementDialog?.show(fragment.childFragmentManager, null)
            else -> fragment.conditionsSheet?.show(fragment.childFragmentManager, null)
        }
    }
}
