/*
 * Reloads the statistics each time navigation arrives at the stats destination, using the time
 * window stored on the owning fragment.
 */
package app.stats

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.syvelix.blood.pressure.R
import kotlinx.coroutines.launch

internal class DestinationListener2(private val owner: StatsFragment) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        when (destination.id) {
            R.id.statsFragment -> {
                // Both bounds must be positive; if either is zero or less, nothing is loaded.
                if (owner.bottomTime > 0L && owner.topTime > 0L) {
                    val viewModel = owner.viewModelLazy.value
                    // The bounds are copied before launch, so the coroutine uses the values as of
                    // this navigation event.
                    val start = owner.bottomTime
                    val end = owner.topTime
                    // The load runs on the IO dispatcher in viewModelScope and is cancelled when
                    // the view model is cleared.
                    viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadStats(start, end) }
                }
            }
            else -> {
                //noop
            }
        }
    }
}
