/*
 * Shows yearly statistics as a bar chart and a list, and reloads them whenever the date switcher
 * picks a new range. onCreateView builds the binding by hand and onViewCreated wires up the chart
 * observer, list adapter, switcher and button. onDestroyView removes the navigation listener and
 * drops the binding, so binding is non-null only between those two calls. A date change stores the
 * range in bottomTime and topTime and starts loadStats on the view model's scope, and the results
 * come back through chartData, which is observed for as long as the view lives. withEmptyMonths
 * pads the chart entries so all twelve months get a bar.
 */
package app.stats

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.ViewBindingUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.syvelix.blood.pressure.ui.custom.DateSwitcher
import com.zipoapps.ads.PhShimmerBannerAdView
import app.databinding.FragmentStatsBinding
import app.health.TrackGrouped
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.util.monthIndex
import app.listeners.DateSwitcherClickListener
import org.koin.androidx.viewmodel.ViewModelOwner
import androidx.savedstate.SavedStateRegistryOwner

class StatsFragment : Fragment(), DateSwitcher.OnDateChangeListener {
    /**
     * The lazy is not synchronized, so it must be touched from one thread only, here the main
     * thread through viewModel. The owner passes this fragment as the store owner and, when the
     * cast succeeds, as the saved-state owner; otherwise that argument is null.
     */
    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingUtils.getViewModel(this, StatsViewModel::class) {
            ViewModelOwner(
                (this as ViewModelStoreOwner),
                this as? SavedStateRegistryOwner
            )
        }
    }

    private val viewModel: StatsViewModel by viewModelLazy

    // First letter of each month name in the default locale.
    val monthNames: Array<String?> = run {
        // Slot i holds month i, because the calendar counts January as 0. In an English locale,
        // for example, slot 0 is "J".
        val result = arrayOfNulls<String>(12)
        val format: DateFormat = SimpleDateFormat("MMMM", Locale.getDefault())

        val cal = Calendar.getInstance()
        // The 1st exists in every month, so no month set below rolls over into the next.
        cal[Calendar.DAY_OF_MONTH] = 1
        cal[Calendar.MONTH] = Calendar.JANUARY
        result[0] = format.format(cal.time).substring(0, 1)
        cal.set(Calendar.MONTH, Calendar.FEBRUARY)
        result[1] = format.format(cal.time).substring(0, 1)
        cal.set(Calendar.MONTH, Calendar.MARCH)
        result[2] = format.format(cal.time).substring(0, 1)
        cal.set(Calendar.MONTH, Calendar.APRIL)
        result[3] = format.format(cal.time).substring(0, 1)
        cal.set(Calendar.MONTH, Calendar.MAY)
        result[4] = format.format(cal.time).substring(0, 1)
        cal.set(Calendar.MONTH, Calendar.JUNE)
        result[5] = format.format(cal.time).substring(0, 1)
        cal.set(Calendar.MONTH, Calendar.JULY)
        result[6] = format.format(cal.time).substring(0, 1)
        cal.set(Calendar.MONTH, Calendar.AUGUST)
        result[7] = format.format(cal.time).substring(0, 1)
        cal.set(Calendar.MONTH, Calendar.SEPTEMBER)
        result[8] = format.format(cal.time).substring(0, 1)
        cal.set(Calendar.MONTH, Calendar.OCTOBER)
        result[9] = format.format(cal.time).substring(0, 1)
        cal.set(Calendar.MONTH, Calendar.NOVEMBER)
        result[10] = format.format(cal.time).substring(0, 1)
        cal.set(Calendar.MONTH, Calendar.DECEMBER)
        result[11] = format.format(cal.time).substring(0, 1)

        result
    }

    // Added with each view and removed with it, so one view's listener never outlives it.
    private val destinationListener = DestinationListener2(this)

    /**
     * Range bounds in epoch milliseconds from the last onDatesSelected call. Each is 0 before any
     * selection or when the switcher left that bound out.
     */
    var bottomTime = 0L
    var topTime = 0L

    /**
     * Set in onCreateView and cleared in onDestroyView. onViewCreated reads it with !!, so it
     * relies on that order.
     */
    var binding: FragmentStatsBinding? = null
    /**
     * Recreated on every onViewCreated, so each new view gets a fresh adapter.
     */
    lateinit var adapter: StatsAdapter

    companion object {
        const val ZERO_INDEX = 0

        // Adds an empty bar for every month without data, ordered by month.
        fun withEmptyMonths(
            trackGroupedItems: List<TrackGrouped>,
            barEntries: ArrayList<BarEntry>
        ): List<BarEntry> {

            // Months that already have data, by index 0 to 11. Duplicates do no harm because only
            // membership is checked.
            val monthInfo = trackGroupedItems.map {
                it.date.monthIndex()
            }

            val tempList = mutableListOf<BarEntry>()

            // Example: data for months 0 and 5 adds ten zero bars for the other months, giving
            // twelve entries once sorted.
            for (i in 0 until 12) {
                if (!monthInfo.contains(i)) {
                    // A stacked entry whose two values are both zero, so the month keeps its slot
                    // but shows no height.
                    tempList.add(BarEntry(floatArrayOf(ZERO_INDEX.toFloat(), ZERO_INDEX.toFloat()), i))
                }
            }

            return (barEntries + tempList).sortedBy { it.x }
        }
    }

    override fun onDatesSelected(map: HashMap<DateSwitcher.DateKey, Date>) {
        // A missing bound falls back to 0 rather than keeping the previous value.
        bottomTime = map[DateSwitcher.DateKey.BOTTOM_DATE]?.time ?: 0
        topTime = map[DateSwitcher.DateKey.TOP_DATE]?.time ?: 0

        // The values are copied into locals so the coroutine uses this selection even if a later
        // one overwrites the fields first. Running on the IO dispatcher keeps the load off the
        // main thread, and viewModelScope ties the load to the view model rather than to the view.
        val value = viewModel
        val bottom = bottomTime
        val top = topTime
        value.viewModelScope.launch(Dispatchers.IO) { value.loadStats(bottom, top) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558499, container, false)
        // Binds the required views; the id of the first missing one is reported below.
        var id = 2131361985
        run {
            ViewBindingUtils.findChildViewById<LinearLayout>(2131361985, view) ?: return@run
            id = 2131361989
            ViewBindingUtils.findChildViewById<PhShimmerBannerAdView>(2131361989, view) ?: return@run
            id = 2131362025
            val button = ViewBindingUtils.findChildViewById<MaterialButton>(2131362025, view) ?: return@run
            id = 2131362049
            val chart = ViewBindingUtils.findChildViewById<BarChart>(2131362049, view) ?: return@run
            id = 2131362060
            ViewBindingUtils.findChildViewById<ConstraintLayout>(2131362060, view) ?: return@run
            id = 2131362079
            val linearLayout = ViewBindingUtils.findChildViewById<LinearLayout>(2131362079, view) ?: return@run
            id = 2131362097
            val constraintLayout = ViewBindingUtils.findChildViewById<ConstraintLayout>(2131362097, view) ?: return@run
            id = 2131362099
            val switcher = ViewBindingUtils.findChildViewById<DateSwitcher>(2131362099, view) ?: return@run
            val root = view as ConstraintLayout
            id = 2131362559
            val recycler = ViewBindingUtils.findChildViewById<RecyclerView>(2131362559, view) ?: return@run
            id = 2131362755
            ViewBindingUtils.findChildViewById<MaterialTextView>(2131362755, view) ?: return@run
            id = 2131362756
            val firstText = ViewBindingUtils.findChildViewById<MaterialTextView>(2131362756, view) ?: return@run
            id = 2131362758
            ViewBindingUtils.findChildViewById<MaterialTextView>(2131362758, view) ?: return@run
            id = 2131362762
            ViewBindingUtils.findChildViewById<MaterialTextView>(2131362762, view) ?: return@run
            id = 2131362763
            val secondText = ViewBindingUtils.findChildViewById<MaterialTextView>(2131362763, view) ?: return@run
            id = 2131362765
            ViewBindingUtils.findChildViewById<MaterialTextView>(2131362765, view) ?: return@run
            id = 2131362766
            val thirdText = ViewBindingUtils.findChildViewById<MaterialTextView>(2131362766, view) ?: return@run
            binding = FragmentStatsBinding(
                root, button, chart, linearLayout,
                constraintLayout, switcher, recycler, firstText, secondText,
                thirdText, 1
            )
            // This is the normal exit. Reaching the lines after run means some required view was
            // absent.
            return root
        }
        // getResourceName turns the numeric id into its resource name so the exception message
        // shows which view is missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener added in onViewCreated, so building the view again adds it once
        // instead of stacking copies. Clearing binding afterwards keeps the fragment from holding
        // views that no longer exist.
        ViewBindingUtils.controllerOf(this).removeOnDestinationChangedListener(destinationListener)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // viewLifecycleOwner stops delivery when the view is destroyed and subscribes again for
        // each new view, so updates never reach a stale binding.
        viewModel.chartData.observe(viewLifecycleOwner, Observer(ChartDataObserver(this)))

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Year mode here matches the switcher type set below, so the list and the selected range
        // use the same granularity.
        adapter = StatsAdapter(DateSwitcher.Mode.YEAR)

        with(binding!!) {
            recycler.layoutManager = layoutManager
            recycler.setHasFixedSize(false)
            recycler.adapter = adapter

            // The fragment itself receives date changes through onDatesSelected, which is what
            // triggers loadStats.
            switcher.setOnDateChangeListener(this@StatsFragment)
            switcher.setType(DateSwitcher.Mode.YEAR)
            button.setOnClickListener(DateSwitcherClickListener(this@StatsFragment, 3))
        }

        // Paired with the removal in onDestroyView, so the listener is registered only while a
        // view exists.
        ViewBindingUtils.controllerOf(this).addOnDestinationChangedListener(destinationListener)
    }
}
