/*
 * Holds a list sheet's root, header button, title text and the list.
 */
package app.databinding

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ListSheetBinding(
    val root: LinearLayout,
    val button: ImageButton,
    val title: TextView,
    val recyclerView: RecyclerView
)
