package app.stats

import android.os.Bundle
import androidx.lifecycle.Z_2
import F8.X_2
import androidx.navigation.c_2
import androidx.navigation.k_2
import app.ui.LoadStatsCoroutine

internal class DestinationListener2(private val owner: StatsFragment) : c_2.b_2 {
    override fun a(controller: c_2, destination: k_2, arguments: Bundle?) {
        when (destination.j) {
            R.id.statsFragment -> {
                // Stats load only on arriving at the stats destination with both time bounds above
                // zero; any other destination or bound does nothing.
                if (owner.bottomTime > 0L && owner.topTime > 0L) {
                    val viewModel = owner.viewModelLazy.value
                    val start = owner.bottomTime
                    val end = owner.topTime
                    F8.f_2.b(Z_2.a(viewModel), X_2.b, null, LoadStatsCoroutine(null, null, null, viewModel, start, end), 2)
                }
            }
            else -> {
                //noop
            }
        }
    }
}
