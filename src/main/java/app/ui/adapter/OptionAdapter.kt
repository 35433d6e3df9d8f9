/*
 * Works for any option type. titleOf turns an option into a string resource id, and onSelect
 * receives the tapped option. New lists go through differ, which compares items by equality only.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.syvelix.blood.pressure.R

/**
 * Lists options (ArmSide, Posture) by their title string and reports the tapped one to onSelect.
 */
class OptionAdapter<T : Any>(
    private val titleOf: (T) -> Int,
    private val onSelect: (T) -> Unit
) : RecyclerView.Adapter<OptionAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.txt_title)
    }

    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_option, parent, false))

    override fun getItemCount() = differ.currentList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val option = differ.currentList[position]
        holder.title.setText(titleOf(option))
        // The listener captures this row's current option and is replaced on every bind, so a
        // recycled row reports the option it now shows.
        holder.itemView.setOnClickListener { onSelect(option) }
    }
}
