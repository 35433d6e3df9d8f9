/*
 * Rows come from differ's current list, so callers submit lists through differ.submitList. The
 * differ compares each new list with the old one off the main thread and updates only the changed
 * rows.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.health.BloodPressureCategory
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.ui.custom.RoundedCornerLayout

/**
 * Lists blood-pressure categories with their colour, title and notes.
 */
class MeasurementAdapter : RecyclerView.Adapter<MeasurementAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val color: RoundedCornerLayout = view.findViewById(R.id.legend_field)
        val title: TextView = view.findViewById(R.id.txt_title)
        val notes: TextView = view.findViewById(R.id.txt_notes)
    }

    /**
     * Items count as the same only when equal, so a changed category is treated as a removal plus
     * an insertion, not an in-place update.
     */
    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<BloodPressureCategory>() {
        override fun areItemsTheSame(oldItem: BloodPressureCategory, newItem: BloodPressureCategory) =
            oldItem == newItem
        override fun areContentsTheSame(oldItem: BloodPressureCategory, newItem: BloodPressureCategory) =
            oldItem == newItem
    })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_measurement, parent, false))

    override fun getItemCount() = differ.currentList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = differ.currentList[position]
        // category.color is a colour resource id, resolved against the row's context before it
        // fills the rounded background.
        holder.color.setColor(holder.itemView.context.getColor(category.color))
        // titleID and notesID are string resource ids, resolved by setText.
        holder.title.setText(category.titleID)
        holder.notes.setText(category.notesID)
    }
}
