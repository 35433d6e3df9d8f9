package app.stats

import android.graphics.Color
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.R
import app.chart.CustomBarRenderer
import app.health.TrackGrouped
import app.util.ChartFormat
import com.github.mikephil.charting.data.BarEntry

internal class ChartUpdater(private val fragment: StatisticsFragment)
    : Function1<List<TrackGrouped>, Unit> {

    override fun invoke(data: List<TrackGrouped>) {
        // An empty list must take this branch, because minOf and maxOf below throw
        // NoSuchElementException on an empty collection.
        if (data.isEmpty()) {
            // binding!! throws if the view binding is null, so this must only run while the
            // fragment's view exists.
            fragment.binding!!.emptyView.visibility = View.VISIBLE
            fragment.binding!!.contentView.visibility = View.GONE
        } else {
            fragment.binding!!.emptyView.visibility = View.GONE
            fragment.binding!!.contentView.visibility = View.VISIBLE

            fragment.adapter.k.b(null, null)
            fragment.adapter.k.b(data, null)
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

            // data.reversed().last() further down is the same element as data.first(), so the day
            // labels start from the first date in data.
            val minMaxData = data.reversed()

            // Stacked bars: a transparent part up to the minimum, a visible part up to the maximum
            val valuesSysData = minMaxData.map {
                // Each entry stacks two values: the minimum, then the span up to the maximum. For
                // minSys 110 and maxSys 140 the array is [110, 30], and the stack ends at 140.
                BarEntry(
                    floatArrayOf(it.minSys, it.maxSys - it.minSys),
                    ChartFormat.toChartX(it.date))
            }
            val finalSysData = fragment.fillMissingDays(data, valuesSysData)
            val valuesDiaData = minMaxData.map {
                BarEntry(
                    floatArrayOf(it.minDia, it.maxDia - it.minDia),
                    ChartFormat.toChartX(it.date))
            }
            val finalDiaData = fragment.fillMissingDays(data, valuesDiaData)
            ChartFormat.dayLabels(data.reversed().last().date)
            val valuesPulseData = minMaxData.map {
                BarEntry(
                    floatArrayOf(it.minPulse, it.maxPulse - it.minPulse),
                    ChartFormat.toChartX(it.date))
            }
            val finalPulseData = fragment.fillMissingDays(data, valuesPulseData)

            val dates = ChartFormat.dayLabels(data.reversed().last().date)

            val setSys = H1.b_2(finalSysData, fragment.getString(R.string.all_sys))
            // The first colour is transparent and pairs with the first stack value, so only the
            // min-to-max span is visible.
            setSys.K(*intArrayOf(Color.TRANSPARENT, ResourcesCompat.getColor(
                fragment.resources, R.color.graphFilledLow, null)))
            setSys.j = false
            val setDia = H1.b_2(finalDiaData, fragment.getString(R.string.all_dia))
            setDia.K(
                Color.TRANSPARENT,
                ResourcesCompat.getColor(fragment.resources, R.color.graphFilled, null))
            setDia.j = false
            val setPulse = H1.b_2(finalPulseData, fragment.getString(R.string.all_pulse))
            setPulse.K(
                Color.TRANSPARENT,
                ResourcesCompat.getColor(fragment.resources, R.color.graphForegroundPulse, null))
            setPulse.j = false
            val barData = H1.a_2(setSys, setDia, setPulse)
            val size = setSys.o.size
            barData.j = 0.2f

            val xAxis = fragment.binding!!.chart.xAxis
            xAxis.h(size)
            xAxis.g()
            xAxis.f(size.toFloat())
            xAxis.q = 1f
            xAxis.r = true

            fragment.binding!!.chart.data = barData
            fragment.binding!!.chart.q()


            xAxis.g = I1.c_2(dates)
            xAxis.H = G1.h_2.a_2.BOTTOM
            xAxis.t = true
            xAxis.w = true
            // If the fragment has no context, no font is loaded and null is assigned.
            fragment.binding!!.chart.axisLeft.d = fragment.context?.let {
                ResourcesCompat.getFont(it, R.font.app_font)
            }
            fragment.binding!!.chart.xAxis.d = fragment.context?.let {
                ResourcesCompat.getFont(it, R.font.app_font)
            }
            fragment.binding!!.chart.l()

            fragment.binding!!.chart.axisLeft.g()
            fragment.binding!!.chart.axisLeft.f(210f)
            fragment.binding!!.chart.axisLeft.t = true
            fragment.binding!!.chart.axisRight.v = false
            fragment.binding!!.chart.axisRight.u = false
            fragment.binding!!.chart.axisRight.t = false

            fragment.binding!!.chart.setTouchEnabled(false)
            fragment.binding!!.chart.setFitBars(false)
            fragment.binding!!.chart.description.a = false
            fragment.binding!!.chart.legend.a = false
            fragment.binding!!.chart.f()
            fragment.binding!!.chart.isDragEnabled = false
            fragment.binding!!.chart.setPinchZoom(false)
            fragment.binding!!.chart.setDrawValueAboveBar(false)
            fragment.binding!!.chart.invalidate()
        }
    }

}
