/*
 * Robolectric tests of the readings' data path through TrackViewModel, its repository's TrackDao,
 * and the Room database, all taken from Koin. Helpers start each view-model call with an
 * onComplete flag, idle the main looper until the flag flips, and then read the tracks LiveData.
 * The DAO's summary flows are read once with first(). Tests cover add, replace, update and delete,
 * the half-open range query and its live updates, the daily, weekly and monthly summaries, and an
 * SQL error reaching onError. Tear-down closes the database before stopping Koin.
 */
package app.track

import android.database.sqlite.SQLiteException
import app.health.TrackGrouped
import app.track.viewmodel.TrackViewModel
import app.waitUntil
import com.syvelix.blood.pressure.data.source.local.AppDatabase
import com.syvelix.blood.pressure.domain.model.Track
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackDataTest {
    /**
     * Taken from Koin when the test instance is built, before any test method runs; dao is the
     * same TrackDao reached through the repository.
     */
    private val viewModel: TrackViewModel = GlobalContext.get().get()
    private val dao = viewModel.repository.dao

    @After
    fun tearDown() {
        GlobalContext.get().get<AppDatabase>().close()
        stopKoin()
    }

    /**
     * The last field is always date + 7, so a round trip that mixed it up with date would fail the
     * equality checks.
     */
    private fun track(date: Long, sys: Int, dia: Int, pulse: Int, id: Long = 0, notes: String? = null) =
        Track(id, "r$sys", notes, date, sys, dia, pulse, "LEFT", "SITTING", "NONE", "BEFORE", "NONE", date + 7)

    private fun add(vararg tracks: Track) = tracks.forEach { track ->
        var done = false
        // addTrack finishes asynchronously; waiting for onComplete makes each add finish before
        // the next starts, which keeps the insert order.
        viewModel.addTrack(track, onComplete = { done = true })
        waitUntil { done }
    }

    private fun allTracks(): List<Track> {
        var done = false
        viewModel.getAllTracks(onComplete = { done = true })
        waitUntil { done }
        // tracks holds the list that getAllTracks loaded; after a failure it keeps the previous
        // list.
        return viewModel.tracks.value!!
    }

    /**
     * first() takes the flow's current emission and then cancels, so one query result comes back.
     */
    private fun <T> first(flow: Flow<T>): T = runBlocking { flow.first() }

    @Test
    fun readingIsAddedReplacedUpdatedAndDeleted() {
        add(track(DAY, 120, 80, 60))
        // single() also checks that exactly one row exists; the saved row, with its assigned id,
        // must equal the input.
        val saved = allTracks().single()
        assertEquals(track(DAY, 120, 80, 60, id = saved.id), saved)

        // Adding a reading with an existing id replaces that row rather than adding a second one,
        // as the one-element list shows.
        add(saved.copy(systolic = 135, description = "after walk"))
        assertEquals(listOf(saved.copy(systolic = 135, description = "after walk")), allTracks())

        // updateTrack returns the number of rows changed, which is 1 here.
        assertEquals(1, runBlocking { dao.updateTrack(saved.copy(pulse = 99, arm = "RIGHT")) })
        assertEquals(listOf(saved.copy(pulse = 99, arm = "RIGHT")), allTracks())

        var done = false
        viewModel.deleteTrack(saved, onComplete = { done = true })
        waitUntil { done }
        assertEquals(emptyList<Track>(), allTracks())
    }

    @Test
    fun tracksBetweenIncludeStartAndExcludeEnd() {
        // The four readings are 1 ms before DAY, at DAY, an hour after and 24 hours after; the
        // range from DAY to DAY + 24 h keeps the middle two, so the start is inclusive and the end
        // exclusive.
        add(track(DAY - 1, 110, 70, 60), track(DAY, 120, 80, 60), track(DAY + HOUR, 125, 82, 61), track(DAY + HOUR * 24, 130, 85, 62))
        viewModel.getTracks(DAY, DAY + HOUR * 24)
        waitUntil { viewModel.tracks.value != null }
        assertEquals(listOf(120, 125), viewModel.tracks.value!!.map { it.systolic })

        // The flow keeps collecting: a reading added in the range reaches tracks
        add(track(DAY + HOUR * 2, 128, 84, 63))
        waitUntil { viewModel.tracks.value!!.size == 3 }
    }

    @Test
    fun summariesGroupReadingsNewestFirst() {
        // Offsets from DAY: 8 and 20 hours on the first day, 33 hours on the second, then the 35th
        // and 50th days.
        val jan1 = DAY + HOUR * 8
        val jan2 = DAY + HOUR * 33
        val feb5 = DAY + HOUR * 24 * 35
        val feb20 = DAY + HOUR * 24 * 50
        add(track(jan1, 120, 80, 60), track(jan1 + HOUR * 12, 140, 90, 70), track(jan2, 130, 85, 65),
            track(feb5, 150, 95, 75), track(feb20, 100, 60, 50))
        fun List<TrackGrouped>.sys() = map { listOf(it.minSys, it.maxSys, it.avgSys) }

        // Daily summaries over the first 48 hours come newest day first: day two holds only 130,
        // and day one holds 120 and 140 with an average of 130.
        val daily = first(dao.observeDailySummaries(DAY, DAY + HOUR * 48))
        assertEquals(listOf(listOf(130, 130, 130), listOf(120, 140, 130)), daily.sys())
        val day = daily[1]
        // Day one's dia values of 80 and 90 average 85, and its pulse runs from 60 to 70.
        assertEquals(listOf(80, 90, 85, 60, 70), listOf(day.minDia, day.maxDia, day.avgDia, day.minPulse, day.maxPulse))
        // date and firstDate are the group's earliest reading and lastDate its latest.
        assertEquals(listOf(jan1, jan1, jan1 + HOUR * 12), listOf(day.date, day.firstDate, day.lastDate))

        // The end bound is feb20 + 1 because the end is exclusive; the three January readings
        // share one week and the two February ones fall in different weeks, giving three groups
        // dated by their earliest reading.
        val weekly = first(dao.observeWeeklySummaries(DAY, feb20 + 1))
        assertEquals(listOf(listOf(100, 100, 100), listOf(150, 150, 150), listOf(120, 140, 130)), weekly.sys())
        assertEquals(listOf(feb20, feb5, jan1), weekly.map { it.date })

        val monthly = first(dao.observeMonthlySummaries(DAY, feb20 + 1))
        // Monthly: February holds 150 and 100, averaging 125; January holds 120, 140 and 130,
        // averaging 130.
        assertEquals(listOf(listOf(100, 150, 125), listOf(120, 140, 130)), monthly.sys())
        // February's dia values of 95 and 60 average 77.5, which comes back as the whole number
        // 77.
        assertEquals(listOf(60, 95, 77), monthly[0].let { listOf(it.minDia, it.maxDia, it.avgDia) })
    }

    @Test
    fun errorReachesOnErrorAndOnCompleteStillRuns() {
        add(track(DAY, 120, 80, 60))
        val before = allTracks()
        // Dropping the table under the open database makes the view model's next query fail.
        GlobalContext.get().get<AppDatabase>().openHelper.writableDatabase.execSQL("DROP TABLE Track")

        var error: Exception? = null
        var completed = false
        viewModel.getAllTracks(onError = { error = it }, onComplete = { completed = true })
        waitUntil { completed }
        // The SQLite failure reaches onError as it was thrown, and onComplete still runs after it.
        assertTrue(error is SQLiteException)
        // A failure keeps the previous list
        assertEquals(before, viewModel.tracks.value)
    }

    companion object {
        const val HOUR = 3_600_000L
        const val DAY = 1_704_067_200_000L // 2024-01-01 00:00 UTC, a Monday
    }
}
