/*
 * Reloads statistics in the background when navigation reaches the hypertension graph destination,
 * using WeekStatsFragment's stored date bounds.
 */
package app.stats

import kotlinx.coroutines.Dispatchers
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.R
import kotlinx.coroutines.launch

internal class DestinationListener(private val fragment: WeekStatsFragment)
    : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (destination.id == R.id.hypertension_graph_fragment) {
            // Nothing loads unless both bounds are positive. They are copied into locals so the
            // coroutine uses this change's values.
            if (fragment.bottomDateMillis > 0 && fragment.topDateMillis > 0) {
                val viewModel = fragment.viewModelLazy.value
                val from = fragment.bottomDateMillis
                val to = fragment.topDateMillis
                // The load runs on the IO dispatcher inside viewModelScope.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.loadStats(from, to)
                }
            }
        }
    }
}
