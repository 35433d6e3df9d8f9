/*
 * Binds each reading to a row showing its date, values and title. A tap on a row goes to a
 * TrackClickListener built from action 1, the owning fragment and that reading.
 */
package app.tracklist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.bottomsheet.TrackClickListener
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.domain.model.Track
import java.text.SimpleDateFormat
import java.util.Date

class TrackListAdapter(private val fragment: TrackListFragment) : RecyclerView.Adapter<TrackListAdapter.TrackHolder>() {
    var tracks: List<Track> = emptyList()
        set(value) {
            field = value
            // Any new list redraws every row, since old and new entries are not compared; the
            // fragment sets a freshly sorted list on each change.
            notifyDataSetChanged()
        }

    class TrackHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.txt_date)
        val values: TextView = view.findViewById(R.id.txt_values)
        val title: TextView = view.findViewById(R.id.txt_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TrackHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_track, parent, false))

    override fun getItemCount() = tracks.size

    override fun onBindViewHolder(holder: TrackHolder, position: Int) {
        val track = tracks[position]
        // date is epoch milliseconds, shown as day.month.year and 24-hour time in the device's
        // default time zone.
        holder.date.text = SimpleDateFormat("dd.MM.yyyy HH:mm").format(Date(track.date))
        holder.values.text = holder.itemView.context.getString(
            R.string.history_values, track.systolic, track.diastolic, track.pulse
        )
        holder.title.text = track.title
        // Set on every bind because a recycled holder must report the reading it now shows, not
        // the one it showed before.
        holder.itemView.setOnClickListener(TrackClickListener(1, fragment, track))
    }
}
