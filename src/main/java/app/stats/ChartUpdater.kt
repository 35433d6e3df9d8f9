/*
 * Fills a list adapter, three min-to-max range texts and a stacked bar chart from a list of
 * TrackGrouped, or shows an empty view when the list is empty. ChartUpdater is a one-argument
 * function object, so it can be passed wherever a callback taking that list is expected. For each
 * of sys, dia and pulse it builds one bar entry per group and passes the entries through
 * StatisticsFragment.fillMissingDays. It then joins the three sets into one BarData with shared
 * day labels, configures the axes and redraws.
 */
package app.stats

import android.graphics.Color
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.R
import app.chart.CustomBarRenderer
import app.health.TrackGrouped
import app.util.ChartFormat
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

internal class ChartUpdater(private val fragment: StatisticsFragment)
    : Function1<List<TrackGrouped>, Unit> {

    /**
     * Requires fragment.binding to be non-null, because every access uses !!. An empty list only
     * swaps visibility and leaves the chart as it was.
     */
    override fun invoke(data: List<TrackGrouped>) {
        if (data.isEmpty()) {
            fragment.binding!!.emptyView.visibility = View.VISIBLE
            fragment.binding!!.contentView.visibility = View.GONE
        } else {
            fragment.binding!!.emptyView.visibility = View.GONE
            fragment.binding!!.contentView.visibility = View.VISIBLE

            // Submitting null first clears the differ's list, so the new list replaces it outright
            // instead of being diffed against the previous one.
            fragment.adapter.differ.submitList(null, null)
            fragment.adapter.differ.submitList(data, null)
            // Each range spans the smallest and largest value of that field over all groups. minOf
            // and maxOf cannot throw here because this branch only runs for a non-empty list.
            fragment.binding!!.sysText.text = ChartFormat.formatRange(
                data.minOf { it.sys }, data.maxOf { it.sys })
            fragment.binding!!.diaText.text = ChartFormat.formatRange(
                data.minOf { it.dia }, data.maxOf { it.dia })
            fragment.binding!!.pulseText.text = ChartFormat.formatRange(
                data.minOf { it.pulse }, data.maxOf { it.pulse })

            val customRenderer = CustomBarRenderer(
                fragment.binding!!.chart,
                fragment.binding!!.chart.animator,
                fragment.binding!!.chart.viewPortHandler)
            fragment.binding!!.chart.renderer = customRenderer

            // Entries are built in the reverse of the order the adapter receives.
            val minMaxData = data.reversed()

            // Stacked bars: a transparent part up to the minimum, a visible part up to the maximum
            val valuesSysData = minMaxData.map {
                // For example, minSys 110 and maxSys 140 give stack values [110, 30]. The bar is
                // invisible from 0 to 110 and coloured from 110 to 140. Equal min and max give a
                // visible part of zero height.
                BarEntry(
                    floatArrayOf(it.minSys.toFloat(), (it.maxSys - it.minSys).toFloat()),
                    ChartFormat.toChartX(it.date))
            }
            val finalSysData = StatisticsFragment.fillMissingDays(data, valuesSysData)
            val valuesDiaData = minMaxData.map {
                BarEntry(
                    floatArrayOf(it.minDia.toFloat(), (it.maxDia - it.minDia).toFloat()),
                    ChartFormat.toChartX(it.date))
            }
            val finalDiaData = StatisticsFragment.fillMissingDays(data, valuesDiaData)
            ChartFormat.dayLabels(data.reversed().last().date)
            val valuesPulseData = minMaxData.map {
                BarEntry(
                    floatArrayOf(it.minPulse.toFloat(), (it.maxPulse - it.minPulse).toFloat()),
                    ChartFormat.toChartX(it.date))
            }
            val finalPulseData = StatisticsFragment.fillMissingDays(data, valuesPulseData)

            // data.reversed().last() is the first element of data, and its date is where the
            // labels start.
            val dates = ChartFormat.dayLabels(data.reversed().last().date)

            val setSys = BarDataSet(finalSysData, fragment.getString(R.string.all_sys))
            // Colours apply by stack index. Index 0, the offset up to the minimum, is transparent,
            // and index 1, the range, gets the series colour.
            setSys.setColors(*intArrayOf(Color.TRANSPARENT, ResourcesCompat.getColor(
                fragment.resources, R.color.graphFilledLow, null)))
            setSys.setDrawValues(false)
            val setDia = BarDataSet(finalDiaData, fragment.getString(R.string.all_dia))
            setDia.setColors(
                Color.TRANSPARENT,
                ResourcesCompat.getColor(fragment.resources, R.color.graphFilled, null))
            setDia.setDrawValues(false)
            val setPulse = BarDataSet(finalPulseData, fragment.getString(R.string.all_pulse))
            setPulse.setColors(
                Color.TRANSPARENT,
                ResourcesCompat.getColor(fragment.resources, R.color.graphForegroundPulse, null))
            setPulse.setDrawValues(false)
            val barData = BarData(setSys, setDia, setPulse)
            // The label count and the x bounds come from the sys set's size alone, and they serve
            // all three series.
            val size = setSys.values.size
            barData.barWidth = 0.2f

            val xAxis = fragment.binding!!.chart.xAxis
            // With bounds 0 to size and granularity 1, labels are never closer than one unit
            // apart. For example, 7 entries give an axis running from 0 to 7.
            xAxis.setLabelCount(size)
            xAxis.setAxisMinimum(0f)
            xAxis.setAxisMaximum(size.toFloat())
            xAxis.granularity = 1f
            xAxis.isGranularityEnabled = true

            // The data is attached and notified before the formatter and fonts are set. The
            // invalidate call at the end redraws with every setting in place.
            fragment.binding!!.chart.data = barData
            fragment.binding!!.chart.notifyDataSetChanged()


            xAxis.valueFormatter = IndexAxisValueFormatter(dates)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(true)
            xAxis.setCenterAxisLabels(true)
            fragment.binding!!.chart.axisLeft.typeface = fragment.context?.let {
                ResourcesCompat.getFont(it, R.font.app_font)
            }
            fragment.binding!!.chart.xAxis.typeface = fragment.context?.let {
                ResourcesCompat.getFont(it, R.font.app_font)
            }
            fragment.binding!!.chart.fitScreen()

            fragment.binding!!.chart.axisLeft.setAxisMinimum(0f)
            // The left axis is fixed at 0 to 210 whatever the data, so bars from successive
            // updates share one scale.
            fragment.binding!!.chart.axisLeft.setAxisMaximum(210f)
            fragment.binding!!.chart.axisLeft.setDrawGridLines(true)
            fragment.binding!!.chart.axisRight.setDrawLabels(false)
            fragment.binding!!.chart.axisRight.setDrawAxisLine(false)
            fragment.binding!!.chart.axisRight.setDrawGridLines(false)

            // Touch, drag and pinch zoom are off, and resetZoom undoes any earlier zoom.
            fragment.binding!!.chart.setTouchEnabled(false)
            fragment.binding!!.chart.setFitBars(false)
            fragment.binding!!.chart.description.isEnabled = false
            fragment.binding!!.chart.legend.isEnabled = false
            fragment.binding!!.chart.resetZoom()
            fragment.binding!!.chart.isDragEnabled = false
            fragment.binding!!.chart.setPinchZoom(false)
            fragment.binding!!.chart.setDrawValueAboveBar(false)
            fragment.binding!!.chart.invalidate()
        }
    }

}
