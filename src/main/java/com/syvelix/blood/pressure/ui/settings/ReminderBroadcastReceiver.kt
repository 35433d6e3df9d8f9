/*
 * The on/off flag and the last reminder time come from the preferences Koin injects. The
 * notification is posted under a fixed id, so a new reminder replaces one still showing. The same
 * intent is then scheduled again through AlarmManager, and the new time is saved for the next
 * broadcast.
 */
package com.syvelix.blood.pressure.ui.settings

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.ui.main.MainActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Posts the reminder notification with the intent's "message"; tapping it opens the app. Nothing is
 * posted once the reminder is switched off, and each reminder sets the next day's.
 */
class ReminderBroadcastReceiver : BroadcastReceiver(), KoinComponent {

    private val prefs: SharedPreferences by inject()

    override fun onReceive(context: Context, intent: Intent) {
        if (!prefs.getBoolean("is_reminder_set", false)) return
        val manager = NotificationManagerCompat.from(context)
        // Creating a channel that already exists changes nothing, so this runs on every broadcast;
        // notifications need an existing channel on Android 8 and later.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.reminder_channel_name))
                .build()
        )
        // The tap intent only starts MainActivity and carries no extras, so it can be immutable
        // with request code 0.
        val open = PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_reminder_notification)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(intent.getStringExtra("message"))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        manager.notify(NOTIFICATION_ID, notification)

        var next = prefs.getLong("reminder_time", 0)
        // Adds whole days until the time is in the future, keeping the time of day; a stored time
        // 2.5 days ago becomes 0.5 days ahead. The do-while adds at least one day even when the
        // stored time is still ahead.
        do next += AlarmManager.INTERVAL_DAY while (next <= System.currentTimeMillis())
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            next,
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        )
        // Saved so that the next broadcast counts on from this time.
        prefs.edit().putLong("reminder_time", next).apply()
    }

    companion object {
        const val CHANNEL_ID = "reminder"
        const val NOTIFICATION_ID = 1
    }
}
