/*
 * Routes a settings navigation click by actionId. A value of 0 hands the parent fragment manager
 * to a PremiumHelper call. Any other value runs PremiumActivityTask for the main activity in a
 * coroutine.
 */
package ui.settings.listeners

import android.view.View
import com.syvelix.blood.pressure.ui.main.MainActivity
import com.syvelix.blood.pressure.ui.settings.SettingsFragment
import com.zipoapps.premiumhelper.PremiumHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import premium.PremiumActivityTask

class SettingsNavigationClickListener(
    val fragment: SettingsFragment,
    val actionId: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                val fragmentManager = fragment.parentFragmentManager
                PremiumHelper.getInstance().o.f(fragmentManager, -1, null, null)
            }

            else -> {
                // This requires the fragment to be attached to a MainActivity; otherwise the cast
                // throws.
                val activity = fragment.activity as MainActivity
                // A fresh scope is built on each click, so the launched task is bound to neither
                // the fragment's nor the activity's lifecycle.
                val premiumHelper = PremiumHelper.getInstance()
                // The task is a suspending block run on the main dispatcher
                CoroutineScope(Dispatchers.Main).launch(
                    block = PremiumActivityTask(premiumHelper, activity, null, null)
                        as (suspend CoroutineScope.() -> Unit)
                )
            }
        }
    }

}
