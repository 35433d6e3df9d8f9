/*
 * Each list of tracks a flow emits replaces the value of the view model's tracks LiveData.
 */
package app.track.viewmodel

import com.syvelix.blood.pressure.domain.model.Track
import kotlinx.coroutines.flow.FlowCollector

class TrackCollector(private val viewModel: TrackViewModel) : FlowCollector<List<Track>> {
    override suspend fun emit(value: List<Track>) {
        viewModel.tracks.value = value
    }
}
