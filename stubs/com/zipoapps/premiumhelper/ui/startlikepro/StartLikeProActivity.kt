// Stand-in for the premium-helper SDK's offer screen (billing service not served): one button that runs
// the app's StartLikeProClickListener; the purchase it starts answers unpaid.
package com.zipoapps.premiumhelper.ui.startlikepro

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.ui.bottomsheet.StartLikeProClickListener
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.e_2
import kotlinx.coroutines.CoroutineScope

class StartLikeProActivity : AppCompatActivity() {

    class Offer(private val sku: String) {
        fun id(): String = sku
    }

    var c_5: Offer? = Offer("premium_offer")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Button(this).apply {
            text = "Continue"
            setOnClickListener(StartLikeProClickListener(9, this@StartLikeProActivity, PremiumHelper.getInstance().core))
        })
    }

    /** Closes the screen without a purchase. */
    fun l() {
        finish()
    }

    companion object {
        /** The purchase: billing answers unpaid, so the screen just closes. */
        fun a(premiumHelper: e_2, activity: StartLikeProActivity, offer: Offer, continuation: Any?): suspend CoroutineScope.() -> Unit =
            { activity.l() }
    }
}
