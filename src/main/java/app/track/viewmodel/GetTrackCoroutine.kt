/*
 * Observes the DAO's tracks between startTime and endTime as a flow and hands each emission to a
 * TrackCollector bound to this view model.
 */
package app.track.viewmodel

import kotlinx.coroutines.CoroutineScope

suspend fun TrackViewModel.GetTrackCoroutine(
    scope: CoroutineScope,
    onError: ((Exception) -> Unit)?,
    onComplete: (() -> Unit)?,
    startTime : Long,
    endTime : Long
) {
    try {
        // collect suspends until the flow finishes or throws, so onComplete is reached only then.
        repository.dao.observeTracksBetween(startTime, endTime).collect(TrackCollector(this))
    }catch (e: Exception){
        onError?.invoke(e)
    } finally {
        onComplete?.invoke()
    }
}
