/*
 * Reloads statistics when navigation lands on the stats destination, using the fragment's stored
 * dates and view model. The load runs on the IO dispatcher in the view model's scope.
 */
package app.stats

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import kotlinx.coroutines.Dispatchers
import com.syvelix.blood.pressure.R
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class DestinationReloadListener(private val fragment: StatisticsFragment) :
    NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {

        if (destination.id == R.id.statsFragment){
            // A date left at 0 means none was chosen, so nothing reloads until both bounds are
            // set.
            if (fragment.startDate > 0 && fragment.endDate >0) {
                val viewModel = fragment.viewModel
                val startDate = fragment.startDate
                val endDate = fragment.endDate
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.loadStats(
                        startDate,
                        endDate
                    )
                }
            }
        }
    }
}
