// Stand-in for net.cachapa.expandablelayout.ExpandableLayout (not served): a FrameLayout that
// shows its content when expanded and hides it when collapsed, without animation. Starts collapsed.
package net.cachapa.expandablelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        visibility = GONE
    }

    val isExpanded: Boolean
        get() = visibility == VISIBLE

    fun setExpanded(expanded: Boolean) {
        visibility = if (expanded) VISIBLE else GONE
    }
}
