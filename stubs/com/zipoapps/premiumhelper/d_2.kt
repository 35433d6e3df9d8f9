// Stand-in for the premium-helper SDK's utility entry (service not served): b(activity) would open
// the vendor's privacy policy page; here it only logs the request.
package com.zipoapps.premiumhelper

import android.app.Activity
import android.util.Log

class d_2 private constructor() {

    fun b(activity: Activity) {
        Log.i("PremiumHelper", "privacy policy requested by ${activity.javaClass.simpleName}")
    }

    companion object {
        private val instance = d_2()

        @JvmStatic
        fun a(): d_2 = instance
    }
}
