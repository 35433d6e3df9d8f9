/*
 * Loads every track from the DAO and publishes the list into the view model's tracks state.
 */
package app.track.viewmodel

import kotlinx.coroutines.CoroutineScope

suspend fun TrackViewModel.GetAllTrackCoroutine(
    scope: CoroutineScope,
    onError: ((Exception) -> Unit)?,
    onComplete: (() -> Unit)?
) {
    try {
        val getList = repository.dao.getAllTracks()
        // Reached only when the query succeeds, so after an error tracks keeps its previous value.
        this.tracks.value = getList
    } catch (e: Exception) {
        onError?.invoke(e)
    } finally {
        onComplete?.invoke()
    }
}
