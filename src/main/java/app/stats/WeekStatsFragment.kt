/*
 * Shows one week of statistics as a bar chart and a list, with a date switcher fixed to week mode.
 * onCreateView inflates the layout and builds a ChartBinding from views found by id, and
 * onViewCreated then sets up the list adapter, observes the view model's chartData with a
 * ChartListUpdater, and attaches the switcher, button and navigation listeners. When the switcher
 * reports a new range, the bounds are stored in milliseconds and the view model is asked to load
 * chart data for them. The binding and the destination listener exist only between onCreateView
 * and onDestroyView. The companion pads chart entries out to seven weekdays, and weekdayNames
 * holds labels from Monday to Sunday.
 */
package app.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.syvelix.blood.pressure.ui.custom.DateSwitcher
import com.zipoapps.ads.PhShimmerBannerAdView

import app.util.ChartFormat
import app.databinding.ChartBinding
import app.listeners.DateSwitcherClickListener
import app.health.TrackGrouped
import app.util.ViewBindingUtils

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class WeekStatsFragment : Fragment(), DateSwitcher.OnDateChangeListener {

    private var _binding: ChartBinding? = null
    /**
     * The !! throws NullPointerException whenever _binding is null, which is before onCreateView
     * succeeds and after onDestroyView, so it must only be read while the view exists.
     */
    val binding get() = _binding!!

    // Added with each view and removed with it, so one view's listener never outlives it.
    private val destinationListener = DestinationListener(this)

    /**
     * Epoch milliseconds of the range last reported by the switcher; each stays 0 until a range
     * arrives or when its key is absent.
     */
    var bottomDateMillis: Long = 0L
    var topDateMillis: Long = 0L

    /**
     * Koin resolves this lazily, on first access.
     */
    private val viewModel: StatsViewModel by viewModel()
    /**
     * Reading viewModel here forces that resolution, and each call wraps the same instance in a
     * new, already-initialized Lazy.
     */
    val viewModelLazy: Lazy<StatsViewModel> get() = lazyOf(viewModel)
    lateinit var adapter: StatsAdapter


    /**
     * A missing key yields 0L, so if only the bottom date is present the load still runs, with a
     * top bound of 0.
     */
    override fun onDatesSelected(dates: HashMap<DateSwitcher.DateKey, Date>) {
        val bottomDate = dates[DateSwitcher.DateKey.BOTTOM_DATE]
        bottomDateMillis = bottomDate?.time ?: 0L

        val topDate = dates[DateSwitcher.DateKey.TOP_DATE]
        topDateMillis = topDate?.time ?: 0L

        viewModel.loadChartData(bottomDateMillis, topDateMillis)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(2131558498, container, false)
        // id of the view that is looked up next, reported when it is missing
        var missingId = 2131361985
        // Each lookup is nested in the one before it and sets missingId first, so the first null
        // breaks out to the throw below carrying that id. Some views are only checked for presence
        // and are not kept in the binding. A view found with another type fails the nullable cast
        // with ClassCastException, not the message below.
        if ((ViewBindingUtils.findChildViewById(2131361985, view) as LinearLayout?) != null) {
            missingId = 2131361989
            if ((ViewBindingUtils.findChildViewById(2131361989, view) as PhShimmerBannerAdView?) != null) {
                missingId = 2131362025
                val button = ViewBindingUtils.findChildViewById(2131362025, view) as MaterialButton?
                if (button != null) {
                    missingId = 2131362049
                    val chart = ViewBindingUtils.findChildViewById(2131362049, view) as BarChart?
                    if (chart != null) {
                        missingId = 2131362060
                        if ((ViewBindingUtils.findChildViewById(2131362060, view) as ConstraintLayout?) != null) {
                            missingId = 2131362079
                            val linearLayout = ViewBindingUtils.findChildViewById(2131362079, view) as LinearLayout?
                            if (linearLayout != null) {
                                missingId = 2131362097
                                val constraintLayout =
                                    ViewBindingUtils.findChildViewById(2131362097, view) as ConstraintLayout?
                                if (constraintLayout != null) {
                                    missingId = 2131362099
                                    val switcher = ViewBindingUtils.findChildViewById(2131362099, view) as DateSwitcher?
                                    if (switcher != null) {
                                        // The inflated root itself must be a ConstraintLayout, or
                                        // this cast throws.
                                        val root = view as ConstraintLayout
                                        missingId = 2131362559
                                        val recyclerView =
                                            ViewBindingUtils.findChildViewById(2131362559, view) as RecyclerView?
                                        if (recyclerView != null) {
                                            missingId = 2131362755
                                            if ((ViewBindingUtils.findChildViewById(2131362755, view) as MaterialTextView?) != null) {
                                                missingId = 2131362756
                                                val firstText =
                                                    ViewBindingUtils.findChildViewById(2131362756, view) as MaterialTextView?
                                                if (firstText != null) {
                                                    missingId = 2131362758
                                                    if ((ViewBindingUtils.findChildViewById(2131362758, view) as MaterialTextView?) != null) {
                                                        missingId = 2131362762
                                                        if ((ViewBindingUtils.findChildViewById(2131362762, view) as MaterialTextView?) != null) {
                                                            missingId = 2131362763
                                                            val secondText =
                                                                ViewBindingUtils.findChildViewById(2131362763, view) as MaterialTextView?
                                                            if (secondText != null) {
                                                                missingId = 2131362765
                                                                if ((ViewBindingUtils.findChildViewById(2131362765, view) as MaterialTextView?) != null) {
                                                                    missingId = 2131362766
                                                                    val thirdText =
                                                                        ViewBindingUtils.findChildViewById(2131362766, view) as MaterialTextView?
                                                                    if (thirdText != null) {
                                                                        // Reached only when every lookup above returned a
                                                                        // view, so every binding field is non-null.
                                                                        _binding = ChartBinding(
                                                                            root, button, chart, linearLayout,
                                                                            constraintLayout, switcher, recyclerView,
                                                                            firstText, secondText, thirdText
                                                                        )
                                                                        return root
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id of the first missing view into its resource name
        // for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the add in onViewCreated, so each view adds the same listener once and removes
        // it once.
        ViewBindingUtils.controllerOf(this).removeOnDestinationChangedListener(destinationListener)
        // After this, binding throws until the next onCreateView.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(context)
        val type = DateSwitcher.Mode.WEEK

        // adapter is lateinit and unset until here, which comes before the observer below is
        // registered.
        adapter = StatsAdapter(type)

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.adapter = adapter

        // Tied to viewLifecycleOwner, so observation stops when the view is destroyed, not when
        // the fragment is.
        viewModel.chartData.observe(viewLifecycleOwner,
            Observer(ChartListUpdater(this))
        )

        // The listener is attached before setType, so it is already in place for anything the
        // switcher reports from then on.
        binding.dateSwitcher.setOnDateChangeListener(this)
        binding.dateSwitcher.setType(type)

        binding.actionButton.setOnClickListener(
            DateSwitcherClickListener(this, 3)
        )

        ViewBindingUtils
            .controllerOf(this)
            .addOnDestinationChangedListener(
                destinationListener
            )
    }

    companion object {

        /**
         * The first day index that the padding loop visits.
         */
        const val ZERO_INDEX = 0

        // Adds empty entries for the weekdays without data and sorts all entries by day index.
        @JvmStatic
        fun updateEntriesWithAllDays(
            list: List<TrackGrouped>,
            data: List<BarEntry>
        ): List<BarEntry> {
            // Holds the weekday index of each grouped record that has a date.
            val daysList = list.map { ChartFormat.dayOfWeekIndex(it.date) }
            val updatedList = ArrayList<BarEntry>()

            // Only indices 0 through 6 are padded. For example, if list has days 0 and 2 and data
            // has entries at x 0 and 2, entries with zero values are added at 1, 3, 4, 5 and 6,
            // giving seven sorted entries. An empty list pads all seven.
            for (i in ZERO_INDEX until 7) {
                if (daysList.contains(i)) {
                    continue
                } else {
                    updatedList.add(
                        BarEntry(
                            floatArrayOf(0f, 0f),
                            i
                        )
                    )
                }
            }

            // data is not filtered, so any entry whose x index has no matching day in list still
            // appears in the result.
            val mergedList = data + updatedList
            // Sorting by xIndex puts the padded entries and the real ones in day order.
            return mergedList.sortedBy { it.xIndex }
        }
    }

    /**
     * Abbreviated day names in the default locale, indexed 0 for Monday to 6 for Sunday, which
     * matches the padding range above.
     */
    val weekdayNames: Array<String>

    init {
        // initialize list
        weekdayNames = Array(7) { "" }

        // initialize calendar and format
        val dayFormat = SimpleDateFormat("EEE", Locale.getDefault())
        // Only the day name is formatted, so which week the calendar falls in does not change the
        // labels.
        val calendar = Calendar.getInstance()

        // add week day names (first day is Monday and last is Sunday)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        // Setting DAY_OF_WEEK moves the calendar within its current week, and the pattern EEE
        // formats only the short weekday name. The labels are built once per fragment instance,
        // when it is constructed.
        weekdayNames[0] = dayFormat.format(calendar.time)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY)
        weekdayNames[1] = dayFormat.format(calendar.time)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY)
        weekdayNames[2] = dayFormat.format(calendar.time)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY)
        weekdayNames[3] = dayFormat.format(calendar.time)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY)
        weekdayNames[4] = dayFormat.format(calendar.time)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
        weekdayNames[5] = dayFormat.format(calendar.time)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        weekdayNames[6] = dayFormat.format(calendar.time)
    }
}
