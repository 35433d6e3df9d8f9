package app.exit

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.navigation.NavController
import app.ui.bottomsheet.ConditionClickListener
import com.syvelix.blood.pressure.R
import com.zipoapps.ads.PhShimmerBannerAdView

/**
 * The exit confirmation in the activity's exit_view: an ad slot in native_layout and an exit button.
 */
class ExitDialogHelper(private val activity: Activity) {

    var shown = false

    private val exitView: View get() = ActivityCompat.requireViewById(activity, R.id.exit_view)

    /**
     * Back at the top screen (nothing left to go back to) shows the view, back while it shows hides it. Returns false
     * when back belongs to the navigation.
     */
    fun onBackPressed(navController: NavController): Boolean {
        when {
            shown -> hide()
            navController.previousBackStackEntry == null -> show()
            else -> return false
        }
        return true
    }

    fun show() {
        val nativeLayout = ActivityCompat.requireViewById<ViewGroup>(activity, R.id.native_layout)
        nativeLayout.removeAllViews()
        nativeLayout.addView(PhShimmerBannerAdView(activity))
        ActivityCompat.requireViewById<View>(activity, R.id.exit_button).setOnClickListener(ConditionClickListener(9, activity, this))
        exitView.visibility = View.VISIBLE
        shown = true
    }

    fun hide() {
        exitView.visibility = View.GONE
        shown = false
    }
}
