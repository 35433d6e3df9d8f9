/*
 * Robolectric tests for the week, month and year statistics screens and their link to the history.
 * Each test stores readings directly through the Koin-provided TrackDao, opens MainActivity, and
 * navigates its NavHostFragment to the screen. It then idles the main looper until the Room-backed
 * loads reach the adapter. The checks cover the sys, dia and pulse range texts and the systolic
 * bars of the chart. One test calls fillMissingDays directly, and another mocks
 * Calendar.getInstance to fix the day on which the year screen builds its month letters.
 */
package app.stats

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.health.TrackGrouped
import app.track.dao.TrackDao
import app.util.ChartFormat
import app.waitUntil
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.domain.model.Track
import com.syvelix.blood.pressure.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.mockito.Mockito.CALLS_REAL_METHODS
import org.mockito.Mockito.mockStatic
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class StatsScreensTest {
    /**
     * Milliseconds in an hour; readings go at noon, 12 * hour after a day's start.
     */
    private val hour = 3_600_000L

    @After
    fun tearDown() {
        // Koin's context is global, so stopping it after each test lets the next test's
        // application start it again.
        stopKoin()
    }

    // dia and pulse follow sys, so each range is sys's shifted by 40 and 50.
    private fun store(date: Long, sys: Int) = runBlocking {
        // runBlocking finishes the insert before the test opens or reloads a screen, so the next
        // load sees the row.
        GlobalContext.get().get<TrackDao>().insertTrack(
            Track(0, "r", null, date, sys, sys - 40, sys - 50, "NONE", "NONE", "NONE", "NONE", "NONE", date)
        )
    }

    // Ten minutes apart, so both fall in the same UTC group whatever the time zone.
    private fun storePair(date: Long, low: Int, high: Int) {
        store(date, low)
        store(date + 600_000L, high)
    }

    private fun open(destination: Int): Fragment {
        // setup() takes the activity through create, start and resume, so the nav host exists
        // before navigating.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(destination)
        // Idling runs the navigation's fragment transaction, so the new destination is the primary
        // navigation fragment when read.
        shadowOf(getMainLooper()).idle()
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    // Loads run on Room's threads, then post to the main looper.
    // Noon of the 1st of this month, or of this January.
    private fun firstNoon(ofYear: Boolean) = Calendar.getInstance().apply {
        // Only the month, day and time are set, so the year stays the current one.
        if (ofYear) set(Calendar.MONTH, Calendar.JANUARY)
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 12)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    // The ranges run over the groups' own sys, dia and pulse values.
    private fun assertRanges(texts: List<TextView>, groups: List<TrackGrouped>) = assertEquals(
        listOf<(TrackGrouped) -> Int>({ it.sys }, { it.dia }, { it.pulse })
            .map { value -> "${groups.minOf(value)} - ${groups.maxOf(value)}" },
        texts.map { it.text.toString() }
    )

    // Systolic bars: one per slot, [min, span] where given, else [0, 0].
    private fun assertBars(chart: BarChart, count: Int, filled: Map<Int, List<Float>>) {
        // Of the three data sets, only the first, the systolic one, is checked bar by bar.
        assertEquals(3, chart.data.dataSets.size)
        val bars = chart.data.dataSets[0].values
        // Every slot has a bar, so x indices must run 0 to count - 1 with no gaps, even where no
        // reading exists.
        assertEquals((0 until count).toList(), bars.map { it.xIndex })
        bars.forEach { assertEquals(filled[it.xIndex] ?: listOf(0f, 0f), it.yVals.toList()) }
    }

    @Test
    fun weekShowsItsDaysAndThePreviousWeekReloads() {
        // The hypertension graph destination is the week screen.
        val fragment = open(R.id.hypertension_graph_fragment) as WeekStatsFragment
        val binding = fragment.binding
        // With an empty database, the screen first shows its empty view and hides the content.
        waitUntil { binding.emptyView.visibility == View.VISIBLE }
        assertEquals(View.GONE, binding.contentView.visibility)
        // A pause and an idle let any late first load land before rows are inserted, so the next
        // click's load is the one checked.
        Thread.sleep(200)
        shadowOf(getMainLooper()).idle()

        // The shown week's bounds: its Monday, and the next Monday as the exclusive end.
        val monday = fragment.bottomDateMillis
        val nextMonday = fragment.topDateMillis
        val previousMonday = Calendar.getInstance().apply { timeInMillis = monday; add(Calendar.DAY_OF_MONTH, -7) }
        val wednesday = Calendar.getInstance().apply { timeInMillis = monday; add(Calendar.DAY_OF_MONTH, 2) }
        // Noon readings: a pair of 120 and 135 on Monday, 128 on Wednesday and 110 on the previous
        // Monday; only the last is in the week the first click reaches.
        storePair(monday + 12 * hour, 120, 135)
        store(wednesday.timeInMillis + 12 * hour, 128)
        store(previousMonday.timeInMillis + 12 * hour, 110)

        // Child 0 of the date switcher steps back a week and child 2 steps forward, as the bound
        // checks after each click show.
        binding.dateSwitcher.getChildAt(0).performClick()
        // The previous week holds one group, the 110 reading.
        waitUntil { fragment.adapter.itemCount == 1 }
        assertEquals(listOf(previousMonday.timeInMillis, monday), listOf(fragment.bottomDateMillis, fragment.topDateMillis))
        assertEquals(View.VISIBLE, binding.contentView.visibility)
        // One reading: a zero span is drawn as 2.
        assertBars(binding.barChart, 7, mapOf(0 to listOf(110f, 2f)))

        binding.dateSwitcher.getChildAt(2).performClick()
        // Back on the shown week, Monday's pair and Wednesday's reading make two groups.
        waitUntil { fragment.adapter.itemCount == 2 }
        assertEquals(listOf(monday, nextMonday), listOf(fragment.bottomDateMillis, fragment.topDateMillis))
        assertRanges(
            listOf(binding.systolicRange, binding.diastolicRange, binding.pulseRange),
            fragment.adapter.differ.currentList
        )
        // Monday's pair gives min 120 and span 135 - 120 = 15 at slot 0; Wednesday's lone 128 sits
        // at slot 2 with the one-reading span of 2.
        assertBars(binding.barChart, 7, mapOf(0 to listOf(120f, 15f), 2 to listOf(128f, 2f)))
    }

    // The month's first Sunday ends its first week from Monday, as the weekly query's %W;
    // the Tuesday after it starts the second, in every locale.
    @Test
    fun monthShowsABarPerWeek() {
        // Steps from the 1st to the month's first Sunday, adding at most six days, so the day
        // stays in the month.
        val day = firstNoon(ofYear = false)
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) day.add(Calendar.DAY_OF_MONTH, 1)
        val sunday = day.get(Calendar.DAY_OF_MONTH)
        // Sunday's pair lands in the first week and the pair two days later, on Tuesday, in the
        // second.
        storePair(day.timeInMillis, 120, 135)
        day.add(Calendar.DAY_OF_MONTH, 2)
        storePair(day.timeInMillis, 100, 140)

        val fragment = open(R.id.statsFragment) as StatisticsFragment
        val binding = fragment.binding!!
        // Two groups, one for each week that holds a pair.
        waitUntil { fragment.adapter.itemCount == 2 }
        assertEquals(View.GONE, binding.emptyView.visibility)
        assertRanges(listOf(binding.sysText, binding.diaText, binding.pulseText), fragment.adapter.differ.currentList)
        // The x-axis labels are day ranges, one per week, and their count sets how many bar slots
        // assertBars expects.
        val labels = binding.chart.xAxis.valueFormatter.values
        assertBars(binding.chart, labels.size, mapOf(0 to listOf(120f, 15f), 1 to listOf(100f, 40f)))
        // For a first Sunday on the 3rd, the labels begin 1-3 and 4-10: the first week ends on
        // that Sunday and the next runs seven days.
        assertEquals(listOf("1-$sunday", "${sunday + 1}-${sunday + 7}"), labels.take(2))

        // Back from the history, the new view loads twice (its dates, its listener); the old view's
        // listener is gone.
        var loads = 0
        // observeForever counts every chartData emission; the reset drops any value delivered at
        // registration.
        fragment.viewModel.chartData.observeForever { loads++ }
        loads = 0
        // The button opens the history; popping back makes the fragment build a new view.
        binding.button.performClick()
        shadowOf(getMainLooper()).idle()
        NavHostFragment.findNavController(fragment).popBackStack()
        waitUntil { loads >= 2 }
        // The pause and idle give any third load time to arrive before the exact count of two is
        // asserted.
        Thread.sleep(200)
        shadowOf(getMainLooper()).idle()
        assertEquals(2, loads)
    }

    // November 2026 starts on a Sunday: six weeks from Monday, as its labels, in every locale.
    @Test
    fun monthFillsEachWeekOfItsLabels() {
        // The year and month are fixed, so the month's week layout, and with it the label count,
        // is the same on every run.
        val first = GregorianCalendar(2026, Calendar.NOVEMBER, 1, 12, 0).timeInMillis
        // One group dated the 1st with equal min, max and avg values, fed in with a single bar at
        // x 0.
        val group = TrackGrouped(0, "r", first, 120, 80, 70, 120, 80, 70, 120, 80, 70, 120, 80, first, first, first)
        val bars = StatisticsFragment.fillMissingDays(listOf(group), listOf(BarEntry(floatArrayOf(120f, 0f), 0)))
        // fillMissingDays must pad to one bar per dayLabels entry, with x running from 0 to the
        // last label index.
        assertEquals(ChartFormat.dayLabels(first).indices.toList(), bars.map { it.xIndex })
    }

    // Made on the 31st, the year screen still names each month by its own first letter.
    @Test
    fun yearLettersHoldAtTheEndOfAMonth() {
        // CALLS_REAL_METHODS keeps the other Calendar statics real and stubs only getInstance; use
        // closes the static mock afterwards.
        mockStatic(Calendar::class.java, CALLS_REAL_METHODS).use {
            // Each call gets a new calendar on day 31 of the first month, so months that have no
            // 31st are part of the case checked.
            it.`when`<Calendar> { Calendar.getInstance() }.thenAnswer { GregorianCalendar(2027, Calendar.JANUARY, 31) }
            assertEquals("JFMAMJJASOND", StatsFragment().monthNames.joinToString(""))
        }
    }

    @Test
    fun yearShowsTwelveMonthBarsAndItsButtonOpensHistory() {
        // Noon readings on the 1st of the first month and, five months on, of the sixth, meant for
        // bar slots 0 and 5.
        val day = firstNoon(ofYear = true)
        storePair(day.timeInMillis, 120, 135)
        day.add(Calendar.MONTH, 5)
        storePair(day.timeInMillis, 100, 140)

        val fragment = open(R.id.statsYearFragment) as StatsFragment
        val binding = fragment.binding!!
        waitUntil { fragment.adapter.itemCount == 2 }
        assertEquals(View.GONE, binding.emptyView.visibility)
        assertRanges(listOf(binding.sysText, binding.diaText, binding.pulseText), fragment.adapter.differ.currentList)
        // Twelve monthly slots; the pairs give [120, 15] and [100, 40], from spans of 135 - 120
        // and 140 - 100.
        assertBars(binding.chart, 12, mapOf(0 to listOf(120f, 15f), 5 to listOf(100f, 40f)))

        val navController = NavHostFragment.findNavController(fragment)
        // The button leads to the history chart navigator destination.
        binding.button.performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(R.id.history_chart_navigator, navController.currentDestination?.id)
    }
}
