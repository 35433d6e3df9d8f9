/*
 * Feeds statistics rows through an AsyncListDiffer. Callers submit lists to differ, which computes
 * the changes off the main thread and dispatches them to this adapter. Each bind formats the
 * group's date with a pattern fixed by the mode given at construction.
 */
package app.stats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.health.TrackGrouped
import app.util.ChartFormat
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.ui.custom.DateSwitcher
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// One row per group of a statistics screen: its period and the sys, dia and pulse ranges.
class StatsAdapter(mode: DateSwitcher.Mode) : RecyclerView.Adapter<StatsAdapter.ViewHolder>() {

    /**
     * Rows keep their identity by id. A row is rebound only when its group differs by equals.
     */
    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<TrackGrouped>() {
        override fun areItemsTheSame(oldItem: TrackGrouped, newItem: TrackGrouped) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: TrackGrouped, newItem: TrackGrouped) = oldItem == newItem
    })

    // A day of the week, the first day of a week, or a month.
    private val format = SimpleDateFormat(
        when (mode) {
            // In an English locale, a Monday in March gives "Monday, 4 Mar" here and "4 Mar" in
            // month mode. "LLLL" gives the standalone month name, such as "March".
            DateSwitcher.Mode.WEEK -> "EEEE, d MMM"
            DateSwitcher.Mode.MONTH -> "d MMM"
            DateSwitcher.Mode.YEAR -> "LLLL"
        }, Locale.getDefault()
    )

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = ViewCompat.requireViewById(view, R.id.txt_date)
        val systolic: TextView = ViewCompat.requireViewById(view, R.id.txt_systolic)
        val diastolic: TextView = ViewCompat.requireViewById(view, R.id.txt_diastolic)
        val pulse: TextView = ViewCompat.requireViewById(view, R.id.txt_pulse)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_stats, parent, false))

    /**
     * The count comes from the differ's current list, so it changes only after the differ
     * publishes a result.
     */
    override fun getItemCount() = differ.currentList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = differ.currentList[position]
        // item.date is read as epoch milliseconds and formatted in the default time zone and
        // locale.
        holder.date.text = format.format(Date(item.date))
        holder.systolic.text = ChartFormat.formatRange(item.minSys, item.maxSys)
        holder.diastolic.text = ChartFormat.formatRange(item.minDia, item.maxDia)
        holder.pulse.text = ChartFormat.formatRange(item.minPulse, item.maxPulse)
    }
}
