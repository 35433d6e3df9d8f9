package app.stats

import com.github.mikephil.charting.data.BarEntry

// Orders bars by their x position.
class BarEntryComparator : Comparator<BarEntry> {
    override fun compare(first: BarEntry, second: BarEntry): Int = first.x.compareTo(second.x)
}
