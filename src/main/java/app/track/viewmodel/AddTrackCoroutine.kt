/*
 * Inserts one track through the repository DAO and passes any thrown exception to onError instead
 * of rethrowing it.
 */
package app.track.viewmodel

import com.syvelix.blood.pressure.domain.model.Track
import kotlinx.coroutines.CoroutineScope

suspend fun TrackViewModel.AddTrackCoroutine(
    scope: CoroutineScope,
    onError: ((Exception) -> Unit)?,
    onComplete: (() -> Unit)?,
    track: Track
) {
    try {
        repository.dao.insertTrack(track)
    } catch (e: Exception) {
        onError?.invoke(e)
    } finally {
        // Runs after a successful insert and after onError alike.
        onComplete?.invoke()
    }
}
