/*
 * Holds the track list that screens observe and runs repository work in viewModelScope, so that
 * work is cancelled when the view model is cleared. Each public method launches one coroutine
 * whose body builds a coroutine object. That object gets the launched scope (`this` inside launch,
 * not the view model), the optional error and completion callbacks, and the method's own
 * arguments.
 */
package app.track.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syvelix.blood.pressure.domain.model.Track
import kotlinx.coroutines.launch
import repository.TrackRepository

class TrackViewModel(val repository: TrackRepository) : ViewModel() {
    /**
     * Mutable so collectors such as TrackCollector can write new lists into it.
     */
    val tracks: MutableLiveData<List<Track>> = MutableLiveData()

    fun addTrack(track: Track, onError: ((Exception) -> Unit)? = null, onComplete: (() -> Unit)? = null) {
        viewModelScope.launch { AddTrackCoroutine(this, onError, onComplete, track) }
    }

    fun deleteTrack(track: Track, onError: ((Exception) -> Unit)? = null, onComplete: (() -> Unit)? = null) {
        viewModelScope.launch { DeleteTrackCoroutine(this, onError, onComplete, track) }
    }

    fun getAllTracks(onError: ((Exception) -> Unit)? = null, onComplete: (() -> Unit)? = null) {
        viewModelScope.launch { GetAllTrackCoroutine(this, onError, onComplete) }
    }

    fun getTracks(start: Long, end: Long, onError: ((Exception) -> Unit)? = null, onComplete: (() -> Unit)? = null) {
        viewModelScope.launch { GetTrackCoroutine(this, onError, onComplete, start, end) }
    }
}
