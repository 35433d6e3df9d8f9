/*
 * Redraws the year statistics screen each time a list of grouped readings arrives. An empty list
 * shows the empty view and stops there. Otherwise the same list refreshes the adapter, the three
 * range texts and the bar chart. The code reads the fragment's binding, adapter and month names,
 * so it must run only while the binding is set.
 */
package app.stats

import android.graphics.Color
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.chart.CustomBarRenderer
import app.health.TrackGrouped
import app.util.ChartFormat
import app.util.monthIndex
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.syvelix.blood.pressure.R

// Year screen: the ranges, the list and 12 month bars, each stacked as a transparent base up to the
// minimum and the span up to the maximum.
internal class ChartDataObserver(private val fragment: StatsFragment) : (List<TrackGrouped>) -> Unit {

    override fun invoke(data: List<TrackGrouped>) {
        // The !! throws if the fragment's binding is null when data arrives.
        val binding = fragment.binding!!
        if (data.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.contentView.visibility = View.GONE
            return
        }
        binding.emptyView.visibility = View.GONE
        binding.contentView.visibility = View.VISIBLE

        // Clearing first makes the differ diff against an empty list, so every row is inserted and
        // bound again, even when ids and contents are unchanged.
        fragment.adapter.differ.submitList(null, null)
        fragment.adapter.differ.submitList(data, null)
        // minOf and maxOf throw on an empty list; the early return above guarantees at least one
        // group here. Example: groups with sys 118 and 135 give the range from 118 to 135.
        binding.sysText.text = ChartFormat.formatRange(data.minOf { it.sys }, data.maxOf { it.sys })
        binding.diaText.text = ChartFormat.formatRange(data.minOf { it.dia }, data.maxOf { it.dia })
        binding.pulseText.text = ChartFormat.formatRange(data.minOf { it.pulse }, data.maxOf { it.pulse })

        val chart = binding.chart
        // A new renderer replaces the chart's current one on every update.
        chart.renderer = CustomBarRenderer(chart, chart.animator, chart.viewPortHandler)

        // Builds one stacked set. Each group becomes a two-value bar at its month index: the
        // minimum, then the span above it. Example: minSys 110 and maxSys 140 give the stack [110,
        // 30], a base of 110 with 30 drawn on top. Entries are built from data in reverse order,
        // and both data and the entries are passed to withEmptyMonths.
        fun dataSet(label: Int, color: Int, min: (TrackGrouped) -> Int, max: (TrackGrouped) -> Int) = BarDataSet(
            StatsFragment.withEmptyMonths(data, data.reversed().mapTo(ArrayList()) {
                BarEntry(floatArrayOf(min(it).toFloat(), (max(it) - min(it)).toFloat()), it.date.monthIndex())
            }),
            fragment.getString(label)
        ).apply {
            // Colors apply by stack position, so the base is transparent and only the span shows
            // the color.
            setColors(Color.TRANSPARENT, ResourcesCompat.getColor(fragment.resources, color, null))
            setDrawValues(false)
        }

        val barData = BarData(
            dataSet(R.string.all_sys, R.color.graphFilledLow, { it.minSys }, { it.maxSys }),
            dataSet(R.string.all_dia, R.color.graphFilled, { it.minDia }, { it.maxDia }),
            dataSet(R.string.all_pulse, R.color.graphForegroundPulse, { it.minPulse }, { it.maxPulse })
        )
        // Bar width is in x units, and one month index is one unit.
        barData.barWidth = 0.2f

        val xAxis = chart.xAxis
        // The axis runs from 0 to 12 with granularity 1, so labels fall on whole month indices.
        xAxis.setLabelCount(12)
        xAxis.setAxisMinimum(0f)
        xAxis.setAxisMaximum(12f)
        xAxis.granularity = 1f
        xAxis.isGranularityEnabled = true
        // notifyDataSetChanged recomputes the chart's bounds from the new data before the styling
        // below is applied.
        chart.data = barData
        chart.notifyDataSetChanged()

        // IndexAxisValueFormatter labels an x value with the entry at that index in monthNames,
        // and gives an empty label outside the list.
        xAxis.valueFormatter = IndexAxisValueFormatter(fragment.monthNames)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(true)
        xAxis.setCenterAxisLabels(true)
        // context is null when the fragment is detached, and then the font passed to both axes is
        // null.
        val font = fragment.context?.let { ResourcesCompat.getFont(it, R.font.app_font) }
        chart.axisLeft.typeface = font
        xAxis.typeface = font
        chart.fitScreen()

        // A fixed range of 0 to 210 keeps the same scale on every update, whatever the data holds.
        chart.axisLeft.setAxisMinimum(0f)
        chart.axisLeft.setAxisMaximum(210f)
        chart.axisLeft.setDrawGridLines(true)
        chart.axisRight.setDrawLabels(false)
        chart.axisRight.setDrawAxisLine(false)
        chart.axisRight.setDrawGridLines(false)
        // The chart is display-only: touch, drag and pinch zoom are all turned off.
        chart.setTouchEnabled(false)
        chart.setFitBars(false)
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.resetZoom()
        chart.isDragEnabled = false
        chart.setPinchZoom(false)
        chart.setDrawValueAboveBar(false)
        chart.invalidate()
    }
}
