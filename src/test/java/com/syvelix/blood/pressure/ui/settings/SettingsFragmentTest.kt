/*
 * Drives the settings screen in the real main activity under Robolectric: the reminder switch and
 * time, the notification permission, alarm scheduling and the posted notification, the support,
 * premium and rate items, and the exit prompt on back. openSettings builds the activity, navigates
 * to settings and returns its fragment, and idle runs queued main-thread work between steps.
 * Dialogs, toasts, started activities, alarms and notifications are read through Robolectric
 * shadows, and tearDown stops Koin after each test.
 */
package com.syvelix.blood.pressure.ui.settings

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.ui.main.MainActivity
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so the preferences are looked up in the current Koin context at each use
     * rather than once when the test object is built.
     */
    private val prefs get() = GlobalContext.get().get<SharedPreferences>()
    private lateinit var activity: MainActivity
    private lateinit var host: NavHostFragment

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }

    private fun openSettings(): SettingsFragment {
        start()
        host.navController.navigate(R.id.settingsFragment)
        idle()
        return host.childFragmentManager.primaryNavigationFragment as SettingsFragment
    }

    /**
     * Gives today's time in milliseconds at hour:minute, with seconds and milliseconds zeroed, in
     * the default zone; today(7, 30) may already be in the past.
     */
    private fun today(hour: Int, minute: Int) = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test
    fun reminderSwitchFollowsSavedStateAndShowsTheSavedTime() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // A 24-hour system setting makes the shown time read "07:30" rather than a 12-hour form.
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "24")
        prefs.edit().putBoolean("is_reminder_set", true).putLong("reminder_time", today(7, 30)).commit()
        val binding = openSettings().binding!!
        assertTrue(binding.reminderSwitch.isChecked)
        assertTrue(binding.reminderTimeItem.isEnabled)
        assertEquals("07:30", binding.reminderTimeText.text.toString())

        // Switching off disables the time item and clears the saved flag.
        binding.reminderSwitch.performClick()
        assertFalse(binding.reminderTimeItem.isEnabled)
        assertFalse(prefs.getBoolean("is_reminder_set", true))

        // The time is changed while the reminder is off, so the text shown after switching back on
        // proves the fragment reads the saved time again instead of keeping the old one.
        prefs.edit().putLong("reminder_time", today(8, 15)).commit()
        binding.reminderSwitch.performClick()
        assertEquals("08:15", binding.reminderTimeText.text.toString())
        assertTrue(binding.reminderTimeItem.isEnabled)
        // The permission was already granted, so enabling the reminder asked for nothing.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun refusingTheNotificationPermissionTurnsTheReminderOff() {
        val binding = openSettings().binding!!
        binding.reminderSwitch.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())

        // The denial is delivered straight to the activity callback with the recorded request
        // code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertFalse(binding.reminderSwitch.isChecked)
        assertFalse(binding.reminderTimeItem.isEnabled)
        assertFalse(prefs.getBoolean("is_reminder_set", true))
        assertEquals(app.getString(R.string.notification_permission_denied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pickingATimeSchedulesTheReminderWhichPostsTheNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val binding = openSettings().binding!!
        binding.reminderSwitch.performClick()
        // The time item opens a TimePickerDialog; updateTime and the positive button imitate a
        // user choosing 07:00.
        binding.reminderTimeItem.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(7, 0)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()

        var expected = today(7, 0)
        // A time already past today is due tomorrow: at 09:00 the expected trigger is 07:00 the
        // next day, one INTERVAL_DAY later.
        if (expected <= System.currentTimeMillis()) expected += AlarmManager.INTERVAL_DAY
        val alarmManager = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = alarmManager.peekNextScheduledAlarm()!!
        // Comparing whole seconds lets the two values differ by less than one second.
        assertEquals(expected / 1000, alarm.triggerAtMs / 1000)
        // The saved reminder time is the alarm's exact trigger, the next occurrence, not just the
        // time of day.
        assertEquals(alarm.triggerAtMs, prefs.getLong("reminder_time", 0))
        assertTrue(prefs.getBoolean("is_reminder_set", false))
        assertEquals("07:00", binding.reminderTimeText.text.toString())
        assertEquals(app.getString(R.string.reminder_time_set_success_message), ShadowToast.getTextOfLatestToast())

        // Firing the alarm delivers its broadcast, and idle lets the receiver post the
        // notification.
        alarmManager.fireAlarm(alarm)
        idle()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, notifications.size)
        assertEquals(ReminderBroadcastReceiver.CHANNEL_ID, notifications[0].channelId)
        assertEquals(app.getString(R.string.reminder_message), shadowOf(notifications[0]).contentText.toString())
        // The next day's reminder is set; once switched off, a reminder posts nothing.
        assertEquals(alarm.triggerAtMs + AlarmManager.INTERVAL_DAY, alarmManager.peekNextScheduledAlarm()!!.triggerAtMs)
        // Clearing the first notification makes the final count show only what the second firing
        // posts.
        val manager = app.getSystemService(NotificationManager::class.java).apply { cancelAll() }
        binding.reminderSwitch.performClick()
        // The !! requires an alarm to remain scheduled after switching off; firing it checks that
        // the receiver posts nothing while the reminder is off.
        alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm()!!)
        idle()
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun supportItemStartsAnEmailToTheSupportAddress() {
        openSettings().binding!!.supportItem.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto:support@example.com", intent.dataString)
    }

    @Test
    fun premiumShowsTheOfferAndRateDialogClosesOnItsButton() {
        val fragment = openSettings()
        fragment.binding!!.premiumItem.performClick()
        idle()
        val offerIntent = shadowOf(activity).nextStartedActivity
        assertEquals(StartLikeProActivity::class.java.name, offerIntent.component!!.className)
        // Robolectric only records started activities, so the offer activity is built here from
        // the captured intent.
        val offer = Robolectric.buildActivity(StartLikeProActivity::class.java, offerIntent).setup().get()
        // Clicks the first view in the offer's content, after which the offer finishes with no
        // active purchase.
        offer.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        idle()
        assertEquals("premium_offer", PremiumHelper.getInstance().core.j.values["onboarding"])
        assertTrue(offer.isFinishing)
        assertFalse(PremiumHelper.getInstance().hasActivePurchase())

        fragment.binding!!.rateItem.performClick()
        idle()
        // single fails unless exactly one fragment of that rate dialog class is in the settings
        // fragment's manager.
        val dialog = fragment.parentFragmentManager.fragments.single { it is com.zipoapps.premiumhelper.ui.rate.e_2 }
        dialog.requireView().performClick()
        idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun backAtTheTopAsksBeforeExiting() {
        openSettings()
        val exitView = activity.requireViewById<View>(R.id.exit_view)
        val nativeLayout = activity.requireViewById<ViewGroup>(R.id.native_layout)
        // The first back leaves settings for the history start destination without showing the
        // exit view.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.history_chart_navigator, host.navController.currentDestination!!.id)
        assertEquals(View.GONE, exitView.visibility)

        // At the top destination, back toggles the exit view: shown, then hidden, then shown again
        // with one view in the native layout.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.VISIBLE, exitView.visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, exitView.visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, nativeLayout.childCount)

        // The exit button finishes the activity and empties the native layout.
        activity.requireViewById<View>(R.id.exit_button).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(0, nativeLayout.childCount)
    }
}
