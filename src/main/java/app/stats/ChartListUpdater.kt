package app.stats

import android.graphics.Color
import android.view.View
import app.chart.CustomBarRenderer
import app.format.ChartFormat
import app.health.TrackGrouped
import com.github.mikephil.charting.data.BarEntry

internal class ChartListUpdater(private val fragment: WeekStatsFragment) : (List<TrackGrouped>) -> Unit {
    override fun invoke(events: List<TrackGrouped>) {
        // The binding is read once; each binding!! throws if the fragment has no binding when the
        // list arrives.
        val binding = fragment.binding
        // An empty list shows only the empty view and hides the ranges and the chart.
        if (events.isEmpty()) {
            binding!!.emptyView.visibility = View.VISIBLE
            binding!!.contentView.visibility = View.GONE
        } else {
            binding!!.emptyView.visibility = View.GONE
            binding!!.contentView.visibility = View.VISIBLE

            // Clear first so the list is fully re-submitted
            fragment.adapter.k.b(null, null)
            fragment.adapter.k.b(events, null)

            // Ranges are taken over every event passed in, and the list is non-empty in this
            // branch.
            val minSys = events.minOfOrNull { it.sys }
            val maxSys = events.maxOfOrNull { it.sys }
            val minDia = events.minOfOrNull { it.dia }
            val maxDia = events.maxOfOrNull { it.dia }
            val minPulse = events.minOfOrNull { it.pulse }
            val maxPulse = events.maxOfOrNull { it.pulse }

            binding!!.systolicRange.text = ChartFormat.format(minSys, maxSys)
            binding!!.diastolicRange.text = ChartFormat.format(minDia, maxDia)
            binding!!.pulseRange.text = ChartFormat.format(minPulse, maxPulse)

            // A new renderer is set on every update rather than reused.
            binding!!.barChart.setRenderer(CustomBarRenderer(binding!!.barChart, binding!!.barChart.animator, binding!!.barChart.viewPortHandler))

            // Each bar is stacked: an invisible base up to the minimum, then the min..max span
            // (a span of zero gets a height of 2 so it stays visible)
            val sysEntries = b7.v_2.Z0(events).mapIndexed { _, event ->
                BarEntry(
                    floatArrayOf(event.sysMin, (event.sysMax - event.sysMin).let { if (it != 0f) it else 2f }),
                    ChartFormat.dayPosition(event.day)
                )
            }.let {
                // Example: sysMin 120 and sysMax 135 give the stack [120, 15], a bar from 120 to
                // 135. Equal values of 120 give [120, 2].
                fragment.fillMissingWeekdays(events, it)
            }

            // Diastolic and pulse bars follow the same base-plus-span stacking as systolic.
            val diaEntries = b7.v_2.Z0(events).mapIndexed { _, event ->
                BarEntry(
                    floatArrayOf(event.diaMin, (event.diaMax - event.diaMin).let { if (it != 0f) it else 2f }),
                    ChartFormat.dayPosition(event.day)
                )
            }.let {
                fragment.fillMissingWeekdays(events, it)
            }

            val pulseEntries = b7.v_2.Z0(events).mapIndexed { _, event ->
                BarEntry(
                    floatArrayOf(event.pulseMin, (event.pulseMax - event.pulseMin).let { if (it != 0f) it else 2f }),
                    ChartFormat.dayPosition(event.day)
                )
            }.let {
                fragment.fillMissingWeekdays(events, it)
            }

            // Colors follow the stack order: the first value (the minimum base) is transparent and
            // the second (the span) is colored.
            val sysSet = H1.b_2(sysEntries, fragment.getString(R.string.chart_label_systolic)).apply {
                // Transparent base segment, colored range segment
                val colors = intArrayOf(
                    Color.TRANSPARENT,
                    G.e_2.b_2.a(fragment.resources, R.color.dark_sea_green, null),
                )
                K(*colors)
                j = false
            }

            val diaSet = H1.b_2(diaEntries, fragment.getString(R.string.chart_label_diastolic)).apply {
                K(Color.TRANSPARENT, G.e_2.b_2.a(fragment.resources, R.color.cyan, null))
                j = false
            }

            val pulseSet = H1.b_2(pulseEntries, fragment.getString(R.string.chart_label_pulse)).apply {
                K(Color.TRANSPARENT, G.e_2.b_2.a(fragment.resources, R.color.rajah, null))
                j = false
            }

            val data = H1.a_2(sysSet, diaSet, pulseSet)
            data.j = 0.2f

            val xAxis = binding!!.barChart.xAxis
            xAxis.h(7)
            xAxis.g()
            xAxis.f(7f)
            xAxis.q = 1f
            xAxis.r = true

            binding!!.barChart.setData(data)
            binding!!.barChart.q()

            val daysOfWeek = fragment.weekdayNames
            xAxis.g = I1.c_2(daysOfWeek)
            xAxis.H = G1.h_2.a_2.BOTTOM
            xAxis.t = true
            xAxis.w = true

            val axisLeft = binding!!.barChart.axisLeft
            val context = fragment.context
            // The left axis and the x-axis get the same resource, and null is set when no context
            // is attached.
            axisLeft.d = if (context != null) G.e_2.a(context, 2131296265) else null
            val chartContext = fragment.context
            binding!!.barChart.xAxis.d = if (chartContext != null) G.e_2.a(chartContext, 2131296265) else null

            binding!!.barChart.apply {
                l()
                axisLeft.g()
                axisLeft.f(210f)
                axisLeft.t = true
                axisRight.v = false
                axisRight.u = false
                axisRight.t = false
                setTouchEnabled(false)
                setFitBars(false)
                description.a = false
                legend.a = false
                f()
                setDragEnabled(false)
                setPinchZoom(false)
                setDrawValueAboveBar(false)
                invalidate()
            }
        }
    }
}
