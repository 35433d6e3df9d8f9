package app.databinding

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.syvelix.blood.pressure.ui.custom.DateSwitcher

// Views of fragment_week_stats.
class ChartBinding(
    val root: ConstraintLayout,
    val actionButton: MaterialButton,
    val barChart: BarChart,
    val contentView: LinearLayout,
    val emptyView: ConstraintLayout,
    val dateSwitcher: DateSwitcher,
    val recyclerView: RecyclerView,
    val diastolicRange: MaterialTextView,
    val pulseRange: MaterialTextView,
    val systolicRange: MaterialTextView
)
