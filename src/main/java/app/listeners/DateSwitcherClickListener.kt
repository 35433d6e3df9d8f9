package app.listeners

import android.view.View
import androidx.fragment.app.Fragment
import app.ui.bottomsheet.ConditionsBottomSheet
import app.util.ViewBindingUtils
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.ui.custom.DateSwitcher

// The action selects the click handler; the owner's type depends on it.
class DateSwitcherClickListener(private val owner: Any, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> (owner as DateSwitcher).previous()
            1 -> (owner as DateSwitcher).next()
            2 -> {
                // Toggles the conditions sheet's first group between expanded and collapsed.
                val binding = (owner as ConditionsBottomSheet).binding
                binding.firstExpandable.setExpanded(!binding.firstExpandable.isExpanded)
            }
            // A statistics screen's button opens the history.
            3 -> ViewBindingUtils.controllerOf(owner as Fragment).navigate(R.id.history_chart_navigator)
        }
    }
}
