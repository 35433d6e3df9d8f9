/*
 * Statistics screen: a date switcher sets a start and end time, which are stored on the fragment
 * and passed to the view model's loadStats on the IO dispatcher. The stats LiveData then feeds
 * ChartUpdater. The view is checked by hand into a FragmentStatsBinding that lives only between
 * onCreateView and onDestroyView. A DestinationReloadListener, registered per view, repeats the
 * load with the stored dates whenever navigation returns here. fillMissingDays pads bar data with
 * zero bars for weeks of the month that have no measurements.
 */
package app.stats

import kotlinx.coroutines.Dispatchers
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.ui.custom.DateSwitcher
import com.zipoapps.ads.PhShimmerBannerAdView
import app.databinding.FragmentStatsBinding
import kotlinx.coroutines.launch
import app.health.TrackGrouped as Measurement
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util.ChartFormat.toChartX as monthOf
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class StatisticsFragment:Fragment(),DateSwitcher.OnDateChangeListener {

    /**
     * Created in onViewCreated, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter:StatsAdapter

    companion object{
        /**
         * Needs a non-empty list, because the month comes from the first measurement and first()
         * throws otherwise. Example: if the month spans 5 weeks and the measurements map to
         * indexes 0 and 2, zero bars are added at 1, 3 and 4 and merged with referenceList in
         * comparator order.
         */
        fun fillMissingDays(
            orEmpty: List<Measurement>,
            referenceList: List<BarEntry>

        ): List<BarEntry> {
            val availableMonth = ArrayList(orEmpty.map { monthOf(it.date) })
            val missDayChart = ArrayList<BarEntry>()

            val calendar = Calendar.getInstance()
            calendar.time = Date(orEmpty.first().date)
            // Weeks from Monday, the 1st's week being the first, as toChartX and the labels count them.
            calendar.firstDayOfWeek = Calendar.MONDAY
            calendar.minimalDaysInFirstWeek = 1

            // Number of weeks the month touches under the rule above; the loop checks indexes 0
            // until this count.
            val daysCount = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH)
            for (index in 0 until daysCount) {
                if(!availableMonth.contains(index)){
                    // A stacked entry of two zeros at the missing index.
                    missDayChart.add(BarEntry(floatArrayOf(0f,0f),index))
                }
            }

            return (referenceList + missDayChart).sortedWith(BarEntryComparator())
        }


    }


    /**
     * Public so DestinationReloadListener can start loads on it.
     */
    val viewModel by viewModel<StatsViewModel>()

    // Added with each view and removed with it, so one view's listener never outlives it.
    private val reloadListener = DestinationReloadListener(this)

    /**
     * 0 means no date chosen yet; only positive values trigger a reload on navigation.
     */
    var startDate:Long = 0L
    var endDate:Long = 0L





    override fun onDatesSelected(dates: HashMap<DateSwitcher.DateKey, Date>) {

        // A missing key falls back to 0, which the reload listener treats as unset.
        startDate = dates[DateSwitcher.DateKey.BOTTOM_DATE]?.time?: 0L
        endDate = dates[DateSwitcher.DateKey.TOP_DATE]?.time?: 0L

        // Copied into locals so the background load uses this selection even if the fields change
        // before it runs.
        val start = startDate
        val end = endDate
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadStats(start, end)
        }

    }
    var binding: FragmentStatsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Layout and children are found by numeric resource ids, and every required child is
        // checked before the binding is built.
        val view = inflater.inflate(2131558494, container, false)

        // Looks up a child the layout must contain; the first missing one is reported by its resource name
        fun <T : View> requiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        requiredView<LinearLayout>(2131361985)
        requiredView<PhShimmerBannerAdView>(2131361989)
        val button = requiredView<MaterialButton>(2131362025)
        val chart = requiredView<BarChart>(2131362049)
        requiredView<ConstraintLayout>(2131362060)
        val linearLayout = requiredView<LinearLayout>(2131362079)
        val constraintLayout = requiredView<ConstraintLayout>(2131362097)
        val switcher = requiredView<DateSwitcher>(2131362099)
        // The inflated root must itself be a ConstraintLayout, or this cast throws.
        val root = view as ConstraintLayout
        val recycler = requiredView<RecyclerView>(2131362559)
        requiredView<MaterialTextView>(2131362755)
        val headerText = requiredView<MaterialTextView>(2131362756)
        requiredView<MaterialTextView>(2131362758)
        requiredView<MaterialTextView>(2131362762)
        val summaryText = requiredView<MaterialTextView>(2131362763)
        requiredView<MaterialTextView>(2131362765)
        val detailText = requiredView<MaterialTextView>(2131362766)

        // Only some checked views go into the binding; the others are only checked for presence.
        binding = FragmentStatsBinding(
            root, button, chart, linearLayout, constraintLayout, switcher,
            recycler, headerText, summaryText, detailText, 0
        )

        return root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        findNavController().removeOnDestinationChangedListener(reloadListener)
        // After this, every binding!! access throws until a new view is created.
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view's lifecycle, so chart updates stop once this view is destroyed.
        viewModel.stats.observe(viewLifecycleOwner, ChartUpdater(this))

        val defaultMode = DateSwitcher.Mode.MONTH

        binding!!.recycler.let {
            it.layoutManager = LinearLayoutManager(context)
            it.setHasFixedSize(false)

            // Adapter and switcher start in the same mode, so the list and the dates agree from
            // the first load.
            adapter = StatsAdapter(defaultMode)
            it.adapter = adapter

        }
        binding!!.switcher.let {

            // The listener is attached before the mode is set, so any dates that change reports
            // reach onDatesSelected.
            it.setOnDateChangeListener(this)
            it.type = defaultMode
        }

        binding!!.button.setOnClickListener {
            findNavController().navigate(R.id.history_chart_navigator)
        }

        // NavController reports the current destination to a newly added listener, so a recreated
        // view reloads with the stored dates at once.
        findNavController().addOnDestinationChangedListener(reloadListener)

    }

}
