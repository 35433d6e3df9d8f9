// Stand-in for the premium-helper SDK's entry point (billing service not served). Billing answers
// unpaid; only a test's own call to setActivePurchaseForTest changes that.
package com.zipoapps.premiumhelper

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.zipoapps.premiumhelper.ui.rate.e_2
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity

class PremiumHelper private constructor() {

    /** Shows the rate dialog. */
    class RateUi {
        fun f(fragmentManager: FragmentManager, theme: Int, source: Any?, onComplete: Any?) {
            e_2().show(fragmentManager, "rate_dialog")
        }
    }

    val o = RateUi()
    val core = com.zipoapps.premiumhelper.e_2()
    private var activePurchase = false

    fun hasActivePurchase(): Boolean = activePurchase

    fun setActivePurchaseForTest(active: Boolean) {
        activePurchase = active
    }

    /** Opens the offer screen. */
    fun showPremiumOffering(activity: Activity, source: Any?) {
        activity.startActivity(Intent(activity, StartLikeProActivity::class.java).putExtra("source", source?.toString()))
    }

    companion object {
        private val helper by lazy { PremiumHelper() }

        @JvmStatic
        fun getInstance(): PremiumHelper = helper
    }
}
