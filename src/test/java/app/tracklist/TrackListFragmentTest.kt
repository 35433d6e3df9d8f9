/*
 * Robolectric tests of the history list and its detail sheet in MainActivity. openHistory stores
 * two readings through the DAO, starts the activity, whose first destination is the track list,
 * and waits until both rows are bound. openSheet clicks a row and finds the TrackDetailSheet that
 * the list adds under DETAIL_TAG. The tests check row order and text, the sheet's fields and
 * condition chips, closing the sheet, its restoring after the activity is recreated, the edit
 * navigation with its arguments, and deletion.
 */
package app.tracklist

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.health.ArmSide
import app.health.MedicationTiming
import app.health.Posture
import app.track.dao.TrackDao
import app.track.viewmodel.TrackEditArgs
import app.ui.bottomsheet.TrackDetailSheet
import app.waitUntil
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.domain.model.Track
import com.syvelix.blood.pressure.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TrackListFragmentTest {
    private val start = 1_700_000_000_000L
    /**
     * full has every optional field set, with lower-case condition strings.
     */
    private val full = Track(0, "Morning", "After a walk", start, 128, 84, 70, "left", "sitting_down", "before", "after", "before", start)
    /**
     * bare comes an hour after full, with no description and NONE for each condition, so its chips
     * and description must be hidden.
     */
    private val bare = Track(0, "Evening", null, start + 3_600_000, 117, 76, 64, "NONE", "NONE", "NONE", "NONE", "NONE", start)
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private lateinit var list: TrackListFragment

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Looked up on each use, so it reads whichever Koin context is current at the call.
     */
    private val dao get() = GlobalContext.get().get<TrackDao>()

    private fun openHistory(): RecyclerView {
        // Inserted before the activity is built, so the list's first load already holds both rows.
        runBlocking { dao.insertTrack(full); dao.insertTrack(bare) }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        list = host.childFragmentManager.primaryNavigationFragment as TrackListFragment
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // 200 tries, 20 ms apart, give the list roughly four seconds to bind both rows.
        waitUntil(200) { recycler.childCount == 2 }
        return recycler
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun openSheet(recycler: RecyclerView, row: Int): TrackDetailSheet {
        // The click posts the sheet's fragment transaction; idling commits it, so the tag lookup
        // finds the sheet.
        recycler.getChildAt(row).performClick()
        shadowOf(getMainLooper()).idle()
        return list.childFragmentManager.findFragmentByTag(TrackListFragment.DETAIL_TAG) as TrackDetailSheet
    }

    /**
     * Uses the default locale and time zone, the same ones the screens format in during the test.
     */
    private fun format(date: Long) = SimpleDateFormat("dd.MM.yyyy HH:mm").format(Date(date))

    @Test
    fun historyListsNewestFirstAndDetailShowsTheClickedReading() {
        val recycler = openHistory()
        // Row 0 is Evening, the later reading, so the list is newest first.
        assertEquals(listOf("Evening", "Morning"), (0..1).map { recycler.getChildAt(it).text(R.id.txt_title) })
        assertEquals(format(bare.date), recycler.getChildAt(0).text(R.id.txt_date))
        // The values text starts with systolic/diastolic; whatever follows is not checked.
        assertTrue(recycler.getChildAt(0).text(R.id.txt_values).startsWith("117/76"))

        // Row 1 opens full, the reading with every field set.
        var sheet = openSheet(recycler, 1)
        assertEquals("Morning", sheet.track.title)
        val view = sheet.requireView()
        assertEquals(
            listOf(format(start), "Morning", "After a walk", "128", "84", "70"),
            listOf(R.id.tv_date, R.id.tv_title, R.id.tv_description, R.id.txt_systolic, R.id.txt_diastolic, R.id.txt_pulse)
                .map { view.text(it) }
        )
        val chips = listOf(R.id.tv_condition_arm, R.id.tv_condition_position, R.id.tv_condition_eat,
            R.id.tv_condition_medication, R.id.tv_condition_activity)
        // The lower-case strings left, sitting_down, before, after and before must show the LEFT,
        // SITTING, BEFORE_EAT, AFTER_MEDICATION and BEFORE_PHYSICAL_ACTIVITY titles.
        assertEquals(
            listOf(ArmSide.LEFT.title, Posture.SITTING.title, MedicationTiming.BEFORE_EAT.title,
                MedicationTiming.AFTER_MEDICATION.title, MedicationTiming.BEFORE_PHYSICAL_ACTIVITY.title).map { activity.getString(it) },
            chips.map { view.text(it) }
        )
        // Close removes the sheet, so the tag lookup afterwards returns null.
        view.findViewById<View>(R.id.btn_close).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(null, list.childFragmentManager.findFragmentByTag(TrackListFragment.DETAIL_TAG))

        // Reopening on row 0 shows bare.
        sheet = openSheet(recycler, 0)
        val bareView = sheet.requireView()
        assertEquals("Evening", bareView.text(R.id.tv_title))
        (chips + R.id.tv_description).forEach { assertEquals(View.GONE, bareView.findViewById<View>(it).visibility) }

        // Made anew with the activity (a rotation, say), the open sheet shows its reading again.
        controller.recreate()
        // Idling lets the recreated activity rebuild its fragments; the sheet is looked up under
        // the new list fragment's child manager, because the old list is gone.
        shadowOf(getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        sheet = host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager
            .findFragmentByTag(TrackListFragment.DETAIL_TAG) as TrackDetailSheet
        assertEquals("Evening", sheet.requireView().text(R.id.tv_title))
    }

    @Test
    fun editOpensTheEntryScreenWithTheReading() {
        val sheet = openSheet(openHistory(), 1)
        // mark_edit navigates from the sheet to the entry screen.
        sheet.requireView().findViewById<View>(R.id.mark_edit).performClick()
        shadowOf(getMainLooper()).idle()
        val controller = NavHostFragment.findNavController(list)
        assertEquals(R.id.trackEditFragment, controller.currentDestination!!.id)
        // The track passed through TrackEditArgs must be the very reading the sheet shows.
        assertEquals(sheet.track, TrackEditArgs.fromBundle(controller.currentBackStackEntry!!.arguments!!).track)
        assertEquals("Morning", sheet.track.title)
    }

    @Test
    fun deleteRemovesTheReadingFromTheHistory() {
        val recycler = openHistory()
        val sheet = openSheet(recycler, 0)
        // Deletes Evening, which is row 0.
        sheet.requireView().findViewById<View>(R.id.btn_delete).performClick()
        // The list refreshes from the database without being reopened.
        waitUntil(200) { recycler.childCount == 1 }
        assertEquals("Morning", recycler.getChildAt(0).text(R.id.txt_title))
        // The sheet is gone after the delete.
        assertEquals(null, list.childFragmentManager.findFragmentByTag(TrackListFragment.DETAIL_TAG))
        // The database itself keeps only Morning.
        assertEquals(listOf("Morning"), runBlocking { dao.getAllTracks() }.map { it.title })
    }
}
