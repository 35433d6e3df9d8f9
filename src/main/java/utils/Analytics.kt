package utils

import android.util.Log

/** Analytics is a service not rebuilt here: the event goes to the log. */
fun String.logAnalyticsEvent() {
    Log.i("Analytics", this)
}
