/*
 * Holds a conditions sheet's views: before and after labels for eating, medication and physical
 * activity, a toggle button, and three layouts, each with an expandable section.
 */
package app.databinding

import android.widget.ImageButton
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * The caller passes views it has already found; this class only keeps the references and inflates
 * nothing.
 */
class ConditionsBinding(
    val root: LinearLayout,
    val afterEatCondition: MaterialTextView,
    val afterMedicationCondition: MaterialTextView,
    val afterPhysicalCondition: MaterialTextView,
    val beforeEatCondition: MaterialTextView,
    val beforeMedicationCondition: MaterialTextView,
    val beforePhysicalCondition: MaterialTextView,
    val button: ImageButton,
    val firstLayout: LinearLayout,
    val firstExpandable: ExpandableLayout,
    val secondExpandable: ExpandableLayout,
    val thirdExpandable: ExpandableLayout,
    val secondLayout: LinearLayout,
    val thirdLayout: LinearLayout
)
