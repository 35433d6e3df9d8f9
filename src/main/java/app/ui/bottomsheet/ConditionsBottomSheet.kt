/*
 * Shows a bottom sheet where the user marks measurement conditions in before/after pairs.
 * onCreateView builds the ConditionsBinding, and every later step depends on it. onViewCreated
 * wires the header rows, the close button and the six condition views to listener classes, then
 * repaints the selection saved in preferences. Each condition listener calls back into
 * highlightCondition and unhighlightCondition, which restyle the views and write the conditions
 * map. onDismiss turns that map into JSON and stores it under the "conditions" key for the next
 * time the sheet opens.
 */
package app.ui.bottomsheet

import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.callback.ValueCallback
import app.databinding.ConditionsBinding
import app.health.MedicationTiming
import app.listeners.DateSwitcherClickListener
import app.util.ViewBindingUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textview.MaterialTextView
import com.syvelix.blood.pressure.R
import net.cachapa.expandablelayout.ExpandableLayout
import org.json.JSONObject
import org.koin.android.ext.android.get

/**
 * Picks measurement conditions in exclusive before/after pairs. Each choice goes to the
 * entry screen through callback, and the whole selection is saved to preferences on dismiss.
 */
class ConditionsBottomSheet(callback: ValueCallback<in MedicationTiming>) : BottomSheetDialogFragment() {
    companion object {
        const val defaultPosition = 0
    }
    
    /**
     * The listeners only need to report a timing.
     */
    val callback: ValueCallback<in MedicationTiming> = callback
    
    /**
     * Resolved from Koin on first access rather than at construction. The synchronized lazy
     * performs that lookup once, even if two threads touch it first.
     */
    private val preferences: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<SharedPreferences>()
    }
    
    /**
     * Set by onCreateView. Reading it earlier throws UninitializedPropertyAccessException, and the
     * click listeners and findConditionView all read it.
     */
    lateinit var binding: ConditionsBinding
    
    /**
     * Maps each timing to true when checked and false when cleared. A timing that was never loaded
     * or tapped has no entry, so it is neither saved nor repainted.
     */
    val conditions = LinkedHashMap<MedicationTiming, Boolean>()
    
    /**
     * The when has no else branch, so it covers every MedicationTiming value. The views come from
     * binding, so this is usable only after onCreateView.
     */
    fun findConditionView(timing: MedicationTiming) = when (timing) {
        MedicationTiming.BEFORE_MEDICATION -> binding.beforeMedicationCondition
        MedicationTiming.AFTER_MEDICATION -> binding.afterMedicationCondition
        MedicationTiming.BEFORE_EAT -> binding.beforeEatCondition
        MedicationTiming.AFTER_EAT -> binding.afterEatCondition
        MedicationTiming.BEFORE_PHYSICAL_ACTIVITY -> binding.beforePhysicalCondition
        MedicationTiming.AFTER_PHYSICAL_ACTIVITY -> binding.afterPhysicalCondition
    }
    
    /**
     * Swaps in the checked background and places the checked icon in the right-hand drawable slot.
     * Without a context the icon becomes null. A null timing restyles the view without writing
     * conditions; onViewCreated relies on this when it repaints saved state.
     */
    fun highlightCondition(view: MaterialTextView, timing: MedicationTiming?) {
        view.setBackgroundResource(R.drawable.bg_condition_checked)
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, context?.let { ContextCompat.getDrawable(it, R.drawable.ic_checked_24) }, null)
        timing?.let { conditions[it] = true }
    }
    
    /**
     * Mirror of highlightCondition: unchecked background and icon, and false recorded for a
     * non-null timing.
     */
    fun unhighlightCondition(view: MaterialTextView, timing: MedicationTiming?) {
        view.setBackgroundResource(R.drawable.bg_condition_unchecked)
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, context?.let { ContextCompat.getDrawable(it, R.drawable.ic_unchecked_24) }, null)
        timing?.let { conditions[it] = false }
    }
    
    /**
     * Looks up every child by id in a fixed chain. missingId is updated just before each lookup,
     * so when one returns null the exception at the end names that exact view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        val view = inflater.inflate(2131558488, container, false)
        // Binds the layout's views, reporting the first one that is missing.
        var missingId = 2131361896
        val afterEat = ViewBindingUtils.findChildViewById(2131361896, view) as MaterialTextView?
        if (afterEat != null) {
            missingId = 2131361897
            val afterMedication = ViewBindingUtils.findChildViewById(2131361897, view) as MaterialTextView?
            if (afterMedication != null) {
                missingId = 2131361898
                val afterPhysical = ViewBindingUtils.findChildViewById(2131361898, view) as MaterialTextView?
                if (afterPhysical != null) {
                    missingId = 2131361997
                    val beforeEat = ViewBindingUtils.findChildViewById(2131361997, view) as MaterialTextView?
                    if (beforeEat != null) {
                        missingId = 2131361998
                        val beforeMedication = ViewBindingUtils.findChildViewById(2131361998, view) as MaterialTextView?
                        if (beforeMedication != null) {
                            missingId = 2131361999
                            val beforePhysical = ViewBindingUtils.findChildViewById(2131361999, view) as MaterialTextView?
                            if (beforePhysical != null) {
                                missingId = 2131362068
                                val button = ViewBindingUtils.findChildViewById(2131362068, view) as ImageButton?
                                if (button != null) {
                                    missingId = 2131362159
                                    val firstLayout = ViewBindingUtils.findChildViewById(2131362159, view) as LinearLayout?
                                    if (firstLayout != null) {
                                        missingId = 2131362182
                                        val firstExpandable = ViewBindingUtils.findChildViewById(2131362182, view) as ExpandableLayout?
                                        if (firstExpandable != null) {
                                            missingId = 2131362183
                                            val secondExpandable = ViewBindingUtils.findChildViewById(2131362183, view) as ExpandableLayout?
                                            if (secondExpandable != null) {
                                                missingId = 2131362184
                                                val thirdExpandable = ViewBindingUtils.findChildViewById(2131362184, view) as ExpandableLayout?
                                                if (thirdExpandable != null) {
                                                    missingId = 2131362237
                                                    if ((ViewBindingUtils.findChildViewById(2131362237, view) as RelativeLayout?) != null) {
                                                        missingId = 2131362238
                                                        if ((ViewBindingUtils.findChildViewById(2131362238, view) as TextView?) != null) {
                                                            missingId = 2131362370
                                                            val secondLayout = ViewBindingUtils.findChildViewById(2131362370, view) as LinearLayout?
                                                            if (secondLayout != null) {
                                                                missingId = 2131362493
                                                                val thirdLayout = ViewBindingUtils.findChildViewById(2131362493, view) as LinearLayout?
                                                                if (thirdLayout != null) {
                                                                    missingId = 2131362714
                                                                    if ((ViewBindingUtils.findChildViewById(2131362714, view) as ImageView?) != null) {
                                                                        missingId = 2131362715
                                                                        if ((ViewBindingUtils.findChildViewById(2131362715, view) as ImageView?) != null) {
                                                                            missingId = 2131362716
                                                                            if ((ViewBindingUtils.findChildViewById(2131362716, view) as ImageView?) != null) {
                                                                                // The root must be a LinearLayout. Any other root
                                                                                // type fails this cast with ClassCastException
                                                                                // instead of the missing-view error.
                                                                                val root = view as LinearLayout
                                                                                binding = ConditionsBinding(
                                                                                    root,
                                                                                    afterEat, afterMedication, afterPhysical,
                                                                                    beforeEat, beforeMedication, beforePhysical,
                                                                                    button, firstLayout, firstExpandable,
                                                                                    secondExpandable, thirdExpandable,
                                                                                    secondLayout, thirdLayout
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
            }
        }
        // Reached only when a lookup returned null. getResourceName formats missingId as
        // package:type/name for the message and throws Resources.NotFoundException for an unknown
        // id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    
    /**
     * Runs on every dismissal, whether from the close button or from dismissing the sheet any
     * other way, after the superclass has handled it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Parses the map's toString form, for example {BEFORE_EAT=true, AFTER_EAT=false}.
        // Android's org.json accepts = as a name separator and unquoted names, so json.toString()
        // gives {"BEFORE_EAT":true,"AFTER_EAT":false}. An empty map gives {}.
        val json = JSONObject(conditions.toString())
        val jsonString = json.toString()
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // onViewCreated reads this same key when the sheet is next shown.
        preferences.edit().putString("conditions", jsonString).apply()
    }
    
    /**
     * Runs after onCreateView has set binding. Listeners are attached first, then the saved
     * selection is loaded and painted onto the already-bound views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The header rows toggle the second and third expandable sections through ClickListener
        // actions 0 and 5.
        binding.secondLayout.setOnClickListener(ClickListener(this, 0))
        
        binding.firstLayout.setOnClickListener(DateSwitcherClickListener(this, 2))
        
        binding.thirdLayout.setOnClickListener(ClickListener(this, 5))
        
        // Action 4 dismisses this sheet, which triggers onDismiss and saves the selection.
        binding.button.setOnClickListener(ClickListener(this, 4))
        
        // The six condition views use three listener classes, chosen by which class's branch
        // handles each timing. Every one reports its own timing, checks its view and clears the
        // other half of its before/after pair.
        binding.let { binding ->
            binding.beforeMedicationCondition.setOnClickListener(ConditionClickListener(0, this, binding))
            binding.afterMedicationCondition.setOnClickListener(StartLikeProClickListener(0, this, binding))
            binding.beforeEatCondition.setOnClickListener(ConditionClickListener(2, this, binding))
            binding.afterEatCondition.setOnClickListener(TrackClickListener(0, this, binding))
            binding.beforePhysicalCondition.setOnClickListener(ConditionClickListener(3, this, binding))
            binding.afterPhysicalCondition.setOnClickListener(ConditionClickListener(1, this, binding))
        }
        
        // The default is an empty JSON object, so when nothing has been saved no timings are
        // loaded from preferences.
        preferences
            .getString("conditions", JSONObject().toString())
            ?.let { json ->
                JSONObject(json).let { json ->
                    json.keys().forEach { key ->
                        val value = json.getBoolean(key)
                        // valueOf throws IllegalArgumentException for a key that is not a
                        // MedicationTiming name, and getBoolean throws JSONException for a
                        // non-boolean value. Loaded values replace any entry already in
                        // conditions.
                        conditions[MedicationTiming.valueOf(key)] = value
                    }
                }
            }
        
        // Passes null as the timing so the helpers only restyle each view and do not write to the
        // map while it is being iterated. Views with no entry keep their layout styling.
        conditions.forEach { (k, v) ->
            if (v) highlightCondition(findConditionView(k), null)
            else unhighlightCondition(findConditionView(k), null)
        }
    }
}
