/*
 * Starts another app from an activity and shows a short toast instead of crashing when no app can
 * take the intent.
 */
package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.syvelix.blood.pressure.R

object IntentHelper {

    /** Opens an email app with a message to address; tells the user when there is none. */
    fun sendEmail(activity: Activity, address: String, text: String) {
        // ACTION_SENDTO with a mailto URI is matched only by email apps; the address also goes
        // into EXTRA_EMAIL as a one-item array.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.support_email_subject))
            .putExtra(Intent.EXTRA_TEXT, text)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.no_email_app, Toast.LENGTH_SHORT).show()
        }
    }
}
