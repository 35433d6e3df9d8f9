/*
 * Shows a titled, scrollable list in a bottom sheet. The caller supplies the title and a
 * RecyclerView adapter. onCreateView binds the layout. onViewCreated then stretches the content,
 * opens the sheet fully, sets the title and attaches the adapter with a vertical
 * LinearLayoutManager. The close button reuses ClickListener action 4 to dismiss.
 */
package app.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListSheetBinding
import app.util.ViewBindingUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Generic over the adapter type so callers keep their concrete adapter. The sheet only hands it to
 * the RecyclerView.
 */
class ListSheetFragment<T : RecyclerView.Adapter<*>>(val title: String, val adapter: T) :
    BottomSheetDialogFragment() {

    companion object {
        const val defaultPosition = 0
    }

    lateinit var binding: ListSheetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558487, container, false)
        // Binds the layout's views, reporting the first one that is missing.
        var missingId = 2131362068
        val button = ViewBindingUtils.findChildViewById(2131362068, view) as ImageButton?
        if (button != null) {
            missingId = 2131362237
            if ((ViewBindingUtils.findChildViewById(2131362237, view) as RelativeLayout?) != null) {
                missingId = 2131362238
                val titleView = ViewBindingUtils.findChildViewById(2131362238, view) as TextView?
                if (titleView != null) {
                    missingId = 2131362525
                    val recyclerView = ViewBindingUtils.findChildViewById(2131362525, view) as RecyclerView?
                    if (recyclerView != null) {
                        // The root must be a LinearLayout, otherwise this cast throws
                        // ClassCastException.
                        val root = view as LinearLayout
                        binding = ListSheetBinding(root, button, titleView, recyclerView)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the content takes the full height
        // available. The view must already have layout params here.
        view.layoutParams.height = -1
        // BottomSheetBehavior.from throws IllegalArgumentException if the parent's layout params
        // carry no BottomSheetBehavior.
        val parentView = view.parent as View
        val behavior = BottomSheetBehavior.from(parentView)
        // Opens the sheet fully rather than at its collapsed peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        binding.title.text = title
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        // ClickListener action 4 casts the owner to DialogFragment and dismisses it, and this
        // sheet is a DialogFragment.
        binding.button.setOnClickListener(ClickListener(this, 4))
    }
}
