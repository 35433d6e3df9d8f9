/*
 * Builds the main activity under Robolectric and lets queued main-thread work finish. It checks
 * that navigation starts at the history destination, then gathers every shown text and image
 * description in the window and expects the history label among them. Koin is stopped after each
 * test so no global context carries over.
 */
package com.syvelix.blood.pressure

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.syvelix.blood.pressure.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Starts the app as a user does and prints what its first screen shows (the README's start command).
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun startsOnTheHistory() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Fragment and navigation work is queued on the main looper; idling runs it so the
        // destination and views exist before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.history_chart_navigator, host.navController.currentDestination!!.id)

        val texts = mutableListOf<String>()
        fun collect(view: View) {
            // Hidden or blank views are skipped, and an image counts only by its content
            // description, written in brackets.
            if (view is TextView && view.isShown && view.text.isNotBlank()) texts += view.text.toString()
            else if (view is ImageView && view.isShown && !view.contentDescription.isNullOrBlank()) texts += "[${view.contentDescription}]"
            // Recursion from the decor view lists the texts depth first, in child order.
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.window.decorView)
        println("First screen: " + texts.joinToString(" | "))
        assertTrue(texts.contains(activity.getString(R.string.nav_history)))
    }
}
