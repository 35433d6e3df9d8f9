/*
 * Shows one week of grouped blood-pressure readings on the stats screen. It switches between the
 * empty view and the content view, sends the list to the adapter and fills the min–max range
 * labels. It also draws a three-series stacked bar chart with one slot per weekday. The class is
 * invoked as a callback with the grouped list and reads binding, adapter and weekday names from
 * the fragment, so the fragment's binding must be non-null whenever it runs.
 */
package app.stats

import android.graphics.Color
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.chart.CustomBarRenderer
import app.util.ChartFormat
import app.health.TrackGrouped
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.syvelix.blood.pressure.R

/**
 * Implementing the function type lets an instance be passed wherever a (List<TrackGrouped>) ->
 * Unit callback is expected.
 */
internal class ChartListUpdater(private val fragment: WeekStatsFragment) : (List<TrackGrouped>) -> Unit {
    override fun invoke(events: List<TrackGrouped>) {
        val binding = fragment.binding
        // On an empty list only the views are toggled, and the chart and adapter keep whatever
        // they last held.
        if (events.isEmpty()) {
            binding!!.emptyView.visibility = View.VISIBLE
            binding!!.contentView.visibility = View.GONE
        } else {
            binding!!.emptyView.visibility = View.GONE
            binding!!.contentView.visibility = View.VISIBLE

            // Clear first so the list is fully re-submitted
            fragment.adapter.differ.submitList(null, null)
            fragment.adapter.differ.submitList(events, null)

            // The list is non-empty here, so these week-wide extremes come from the sys, dia and
            // pulse fields, while the bars below use each group's own minSys/maxSys pair.
            val minSys = events.minOfOrNull { it.sys }
            val maxSys = events.maxOfOrNull { it.sys }
            val minDia = events.minOfOrNull { it.dia }
            val maxDia = events.maxOfOrNull { it.dia }
            val minPulse = events.minOfOrNull { it.pulse }
            val maxPulse = events.maxOfOrNull { it.pulse }

            binding!!.systolicRange.text = ChartFormat.formatRange(minSys, maxSys)
            binding!!.diastolicRange.text = ChartFormat.formatRange(minDia, maxDia)
            binding!!.pulseRange.text = ChartFormat.formatRange(minPulse, maxPulse)

            binding!!.barChart.setRenderer(CustomBarRenderer(binding!!.barChart, binding!!.barChart.animator, binding!!.barChart.viewPortHandler))

            // Each bar is stacked: an invisible base up to the minimum, then the min..max span
            // (a span of zero gets a height of 2 so it stays visible)
            val sysEntries = events.reversed().map { event ->
                BarEntry(
                    floatArrayOf(event.minSys.toFloat(), (event.maxSys - event.minSys).toFloat().let { if (it != 0f) it else 2f }),
                    ChartFormat.dayOfWeekIndex(event.date)
                )
            }.let {
                // updateEntriesWithAllDays receives the mapped entries and its result becomes the
                // dataset. For example, a day with minSys 120 and maxSys 135 stacks as [120, 15]
                // and tops out at 135, while a day with min and max both 128 stacks as [128, 2].
                WeekStatsFragment.updateEntriesWithAllDays(events, it)
            }

            // Diastolic uses the same stacking as systolic, built from minDia and maxDia.
            val diaEntries = events.reversed().map { event ->
                BarEntry(
                    floatArrayOf(event.minDia.toFloat(), (event.maxDia - event.minDia).toFloat().let { if (it != 0f) it else 2f }),
                    ChartFormat.dayOfWeekIndex(event.date)
                )
            }.let {
                WeekStatsFragment.updateEntriesWithAllDays(events, it)
            }

            // Pulse uses the same stacking, built from minPulse and maxPulse.
            val pulseEntries = events.reversed().map { event ->
                BarEntry(
                    floatArrayOf(event.minPulse.toFloat(), (event.maxPulse - event.minPulse).toFloat().let { if (it != 0f) it else 2f }),
                    ChartFormat.dayOfWeekIndex(event.date)
                )
            }.let {
                WeekStatsFragment.updateEntriesWithAllDays(events, it)
            }

            val sysSet = BarDataSet(sysEntries, fragment.getString(R.string.chart_label_systolic)).apply {
                // Transparent base segment, colored range segment
                val colors = intArrayOf(
                    Color.TRANSPARENT,
                    ResourcesCompat.getColor(fragment.resources, R.color.dark_sea_green, null),
                )
                // Colors are applied per stack segment in order, so the first color hides the base
                // up to the minimum and the second color paints the range.
                setColors(*colors)
                setDrawValues(false)
            }

            val diaSet = BarDataSet(diaEntries, fragment.getString(R.string.chart_label_diastolic)).apply {
                setColors(Color.TRANSPARENT, ResourcesCompat.getColor(fragment.resources, R.color.cyan, null))
                setDrawValues(false)
            }

            val pulseSet = BarDataSet(pulseEntries, fragment.getString(R.string.chart_label_pulse)).apply {
                setColors(Color.TRANSPARENT, ResourcesCompat.getColor(fragment.resources, R.color.rajah, null))
                setDrawValues(false)
            }

            // The three datasets share the same day x-values and are drawn side by side in each
            // day slot.
            val data = BarData(sysSet, diaSet, pulseSet)
            // Each bar is 0.2 units wide, so the three series take 0.6 of each one-unit day slot.
            data.barWidth = 0.2f

            val xAxis = binding!!.barChart.xAxis
            // The x-axis is fixed at 0..7 with a step of 1, giving seven one-unit day slots
            // whatever the data holds.
            xAxis.setLabelCount(7)
            xAxis.setAxisMinimum(0f)
            xAxis.setAxisMaximum(7f)
            xAxis.granularity = 1f
            xAxis.isGranularityEnabled = true

            // notifyDataSetChanged after setData makes the chart recompute its bounds from the new
            // datasets.
            binding!!.barChart.setData(data)
            binding!!.barChart.notifyDataSetChanged()

            val daysOfWeek = fragment.weekdayNames
            // IndexAxisValueFormatter turns each axis index into the matching entry of
            // weekdayNames, and centered labels sit between grid lines.
            xAxis.valueFormatter = IndexAxisValueFormatter(daysOfWeek)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(true)
            xAxis.setCenterAxisLabels(true)

            val axisLeft = binding!!.barChart.axisLeft
            val context = fragment.context
            // A typeface is loaded only while the fragment has a context, and otherwise the
            // default (null) is set.
            axisLeft.typeface = if (context != null) ResourcesCompat.getFont(context, 2131296265) else null
            val chartContext = fragment.context
            binding!!.barChart.xAxis.typeface = if (chartContext != null) ResourcesCompat.getFont(chartContext, 2131296265) else null

            binding!!.barChart.apply {
                fitScreen()
                // The left axis is pinned to 0..210, so the vertical scale stays the same from
                // week to week.
                axisLeft.setAxisMinimum(0f)
                axisLeft.setAxisMaximum(210f)
                axisLeft.setDrawGridLines(true)
                axisRight.setDrawLabels(false)
                axisRight.setDrawAxisLine(false)
                axisRight.setDrawGridLines(false)
                // Touch, drag and zoom are all off, which makes the chart a static picture.
                setTouchEnabled(false)
                setFitBars(false)
                description.isEnabled = false
                legend.isEnabled = false
                resetZoom()
                setDragEnabled(false)
                setPinchZoom(false)
                setDrawValueAboveBar(false)
                // invalidate redraws the chart once all the settings above are applied.
                invalidate()
            }
        }
    }
}
