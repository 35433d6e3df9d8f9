/*
 * Reading access: suspend insert, delete, update and full read, plus flows of readings in a time
 * range and of daily, weekly or monthly summaries.
 */
package app.track.dao

import app.health.TrackGrouped
import com.syvelix.blood.pressure.domain.model.Track
import kotlinx.coroutines.flow.Flow

// Room's processor does not run: TrackDao_Impl holds the SQL.
interface TrackDao {
    suspend fun insertTrack(track: Track): Long

    suspend fun deleteTrack(track: Track)

    suspend fun updateTrack(track: Track): Int

    fun observeTracksBetween(start: Long, end: Long): Flow<List<Track>>

    /**
     * StatsViewModel picks one of these three summaries by span length and takes only its first
     * emission.
     */
    fun observeMonthlySummaries(start: Long, end: Long): Flow<List<TrackGrouped>>

    fun observeDailySummaries(start: Long, end: Long): Flow<List<TrackGrouped>>

    fun observeWeeklySummaries(start: Long, end: Long): Flow<List<TrackGrouped>>

    suspend fun getAllTracks(): List<Track>
}
