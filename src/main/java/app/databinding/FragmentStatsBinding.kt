package app.databinding

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.syvelix.blood.pressure.ui.custom.DateSwitcher

// Views of fragment_month_stats (layout 0) and fragment_year_stats (layout 1).
class FragmentStatsBinding(
    val root: ConstraintLayout,
    val button: MaterialButton,
    val chart: BarChart,
    val contentView: LinearLayout,
    val emptyView: ConstraintLayout,
    val switcher: DateSwitcher,
    val recycler: RecyclerView,
    val diaText: MaterialTextView,
    val pulseText: MaterialTextView,
    val sysText: MaterialTextView,
    layout: Int
)
