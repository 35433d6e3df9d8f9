/*
 * Drives the track edit screen inside the main activity under Robolectric and checks the saved
 * rows through the Koin-provided TrackDao. open builds the activity once per test and navigates to
 * the edit destination with a TrackEditArgs bundle. The tests then set pickers, fields, sheets and
 * dialogs and press save. rows polls the database until the expected rows exist and the edit
 * screen has been left, so the assertions read a finished save.
 */
package com.syvelix.blood.pressure.ui.track

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.health.BloodPressureCategory
import app.track.dao.TrackDao
import app.track.viewmodel.TrackEditArgs
import app.ui.adapter.MeasurementAdapter
import com.shawnlin.numberpicker.NumberPicker
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.domain.model.Track
import com.syvelix.blood.pressure.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TrackEditFragmentTest {

    private lateinit var host: NavHostFragment
    private lateinit var nav: NavController
    private val dao get() = GlobalContext.get().get<TrackDao>()

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs up to 200 rounds of idling the main looper, reading all rows and sleeping 10 ms (about
     * two seconds plus work) before it fails. It returns once at least count rows exist and
     * navigation has left the edit screen, in the order the DAO gives them.
     */
    private fun rows(count: Int): List<Track> {
        repeat(200) {
            idle()
            val rows = runBlocking { dao.getAllTracks() }
            if (rows.size >= count && nav.currentDestination?.id != R.id.trackEditFragment) return rows
            Thread.sleep(10)
        }
        throw AssertionError("no $count rows saved")
    }

    private fun open(track: Track? = null): TrackEditFragment {
        // JUnit makes a new test object for each test, so the activity is built once per test and
        // later calls reuse it.
        if (!::host.isInitialized) {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            nav = host.navController
        }
        // A null track opens a blank form, and a stored track opens it filled in for editing.
        nav.navigate(R.id.trackEditFragment, TrackEditArgs(track).toBundle())
        idle()
        return host.childFragmentManager.primaryNavigationFragment as TrackEditFragment
    }

    // Turns a picker as a user would, so its value-change listener runs.
    private fun turn(picker: NumberPicker, value: Int) {
        // The private method is found by name and parameter types, so renaming it in the picker
        // library makes getDeclaredMethod throw NoSuchMethodException.
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(picker, value, true)
    }

    /**
     * Fails with a cast or null error unless the background is a GradientDrawable with a color
     * set.
     */
    private fun color(view: View) = (view.background as GradientDrawable).color!!.defaultColor

    /**
     * A detached RecyclerView creates no view holders until it is measured and laid out, here at
     * 1000 by 2000 pixels; otherwise findViewHolderForAdapterPosition gives null and !! throws.
     */
    private fun pickFromSheet(recycler: RecyclerView, position: Int) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1000, 2000)
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun touchEndIcon(view: View) {
        // Only an ACTION_UP is sent, one pixel inside the right edge and the top, so the field
        // must react to the up event without a preceding down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.width - 1f, 1f, 0))
    }

    @Test
    fun savesEachNewReadingAndGoesBack() {
        // Each reading opens a fresh form and waits for its row before the next, so the second
        // open starts after the first save has navigated away.
        listOf(listOf(118, 76, 64), listOf(152, 97, 88)).forEachIndexed { i, (sys, dia, pulse) ->
            val binding = open().binding
            binding.trackEditInputTitle.setText("t$i")
            binding.trackEditPickerSystolic.value = sys
            binding.trackEditPickerDiastolic.value = dia
            binding.trackEditPickerPulse.value = pulse
            binding.trackEditButtonSave.performClick()
            rows(i + 1)
        }
        val saved = rows(2).sortedBy { it.title }
        assertEquals(listOf(listOf("t0", 118, 76, 64), listOf("t1", 152, 97, 88)),
            saved.map { listOf(it.title, it.systolic, it.diastolic, it.pulse) })
        // Unset arm and medication are saved as "NONE", and the database assigns positive ids.
        assertTrue(saved.all { it.arm == "NONE" && it.medication == "NONE" && it.id > 0 })
        assertEquals(R.id.history_chart_navigator, nav.currentDestination?.id)
    }

    @Test
    fun editShowsEveryFieldAndReplacesTheRow() {
        // Calendar months start at 0, so 4 is May: 6 May 2024 07:08:09 local time, which the label
        // shows as "06.05.2024 07:08" without seconds.
        val date = Calendar.getInstance().apply { set(2024, 4, 6, 7, 8, 9) }.timeInMillis
        val input = Track(0, "Morning", "calm", date, 135, 85, 70, "left", "standing", "before", "after", "before", 1000)
        val stored = input.copy(id = runBlocking { dao.insertTrack(input) })
        val fragment = open(stored)
        val binding = fragment.binding
        assertEquals("Morning", binding.trackEditInputTitle.text.toString())
        assertEquals("calm", binding.trackEditInputDescription.text.toString())
        assertEquals(listOf(135, 85, 70), listOf(binding.trackEditPickerSystolic.value,
            binding.trackEditPickerDiastolic.value, binding.trackEditPickerPulse.value))
        assertEquals("06.05.2024 07:08", binding.trackEditLabelDate.text.toString())
        assertEquals("Left", binding.trackEditDropdownFieldPosition.text.toString())
        assertEquals("Standing", binding.trackEditDropdownFieldMealType.text.toString())
        assertEquals("After medication", binding.medicationCondition.text.toString())
        assertEquals("Before eating", binding.eatCondition.text.toString())
        assertEquals(View.VISIBLE, binding.activityCondition.visibility)
        assertEquals(fragment.getString(R.string.category_stage_1), binding.trackEditLabelPressureTitle.text.toString())
        binding.trackEditPickerPulse.value = 75
        binding.trackEditButtonSave.performClick()
        // A one-element list equal to the stored track with pulse 75 proves that the save replaced
        // the row instead of adding one.
        assertEquals(listOf(stored.copy(pulse = 75)), rows(1))
    }

    @Test
    fun legendFollowsPickersAndSheetListsCategories() {
        val fragment = open()
        val binding = fragment.binding
        val context = fragment.requireContext()
        assertEquals(context.getString(R.string.category_stage_1), binding.trackEditLabelPressureTitle.text.toString())
        // turn fires the listener: diastolic 79 moves the title to elevated, and systolic 119 with
        // it then gives normal, with the matching notes and legend color.
        turn(binding.trackEditPickerDiastolic, 79)
        assertEquals(context.getString(R.string.category_elevated), binding.trackEditLabelPressureTitle.text.toString())
        turn(binding.trackEditPickerSystolic, 119)
        assertEquals(context.getString(R.string.category_normal_notes), binding.trackEditLabelPressureNotes.text.toString())
        assertEquals(context.getColor(R.color.category_normal), color(binding.trackEditLegendField))
        binding.trackEditLabelPressure.performClick()
        idle()
        val sheet = fragment.measurementDialog!!
        assertTrue(sheet.isAdded)
        assertEquals(context.getString(R.string.label_categories), sheet.binding.title.text.toString())
        // The sheet lists every category in enum order except UNKNOWN.
        assertEquals(BloodPressureCategory.values().toList() - BloodPressureCategory.UNKNOWN,
            (sheet.binding.recyclerView.adapter as MeasurementAdapter).differ.currentList)
        sheet.binding.button.performClick()
        idle()
        assertFalse(sheet.isAdded)
    }

    @Test
    fun armAndPostureComeFromSheetsAndTheClearIconResetsOne() {
        val fragment = open()
        val binding = fragment.binding
        binding.trackEditDropdownFieldPosition.performClick()
        idle()
        // Arm position 1 shows "Right"; posture position 2 is later saved as "standing", and
        // picking closes the sheet.
        pickFromSheet(fragment.armSideDialog!!.binding.recyclerView, 1)
        binding.trackEditDropdownFieldMealType.performClick()
        idle()
        pickFromSheet(fragment.postureDialog!!.binding.recyclerView, 2)
        assertEquals("Right", binding.trackEditDropdownFieldPosition.text.toString())
        assertFalse(fragment.postureDialog!!.isAdded)
        // The clear icon empties only the arm field, so the row stores "NONE" for arm while the
        // posture stays.
        touchEndIcon(binding.trackEditDropdownFieldPosition)
        assertEquals("", binding.trackEditDropdownFieldPosition.text.toString())
        binding.trackEditButtonSave.performClick()
        val row = rows(1).single()
        assertEquals("NONE", row.arm)
        assertEquals("standing", row.position)
    }

    @Test
    fun conditionsArePairedStoredRestoredAndRemoved() {
        val fragment = open()
        val preferences = GlobalContext.get().get<SharedPreferences>()
        fragment.binding.trackEditDropdownLinearConditions.performClick()
        idle()
        val sheet = fragment.conditionsSheet!!
        val checked = fragment.requireContext().getColor(R.color.edit_condition_checked)
        sheet.binding.firstLayout.performClick()
        assertTrue(sheet.binding.firstExpandable.isExpanded)
        // Before and after eating exclude each other: the later click on after eating leaves it
        // alone checked, as the color checks show.
        sheet.binding.beforeEatCondition.performClick()
        sheet.binding.afterEatCondition.performClick()
        sheet.binding.beforeMedicationCondition.performClick()
        assertEquals(checked, color(sheet.binding.afterEatCondition))
        assertTrue(checked != color(sheet.binding.beforeEatCondition))
        assertEquals("After eating", fragment.binding.eatCondition.text.toString())
        assertEquals("after", fragment.eat)
        // The sheet's button saves the four condition flags as JSON under "conditions"; here only
        // after eating and before medication are true.
        sheet.binding.button.performClick()
        idle()
        val json = JSONObject(preferences.getString("conditions", null)!!)
        assertEquals(listOf(false, true, true, false), listOf("BEFORE_EAT", "AFTER_EAT", "BEFORE_MEDICATION",
            "AFTER_MEDICATION").map { json.getBoolean(it) })
        // Clearing the medication condition hides its field, and reopening the sheet from the eat
        // field shows before medication unchecked while after eating stays checked.
        touchEndIcon(fragment.binding.medicationCondition)
        assertEquals(View.GONE, fragment.binding.medicationCondition.visibility)
        fragment.binding.eatCondition.performClick()
        idle()
        assertEquals(checked, color(sheet.binding.afterEatCondition))
        assertTrue(checked != color(sheet.binding.beforeEatCondition))
        assertTrue(checked != color(sheet.binding.beforeMedicationCondition))
        sheet.dismiss()
        // Leaving the edit screen removes the saved conditions.
        nav.navigateUp()
        idle()
        assertNull(preferences.getString("conditions", null))
    }

    @Test
    fun dateAndTimeDialogsSetTheLabelAndTheSavedDate() {
        val binding = open().binding
        binding.trackEditLabelDate.performClick()
        idle()
        val datePicker = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertTrue(datePicker.datePicker.maxDate <= System.currentTimeMillis())
        // Month 11 is December, so this picks 24 December 2023; the positive button then opens the
        // time picker.
        datePicker.updateDate(2023, 11, 24)
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val timePicker = ShadowDialog.getLatestDialog() as TimePickerDialog
        timePicker.updateTime(21, 5)
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("24.12.2023 21:05", binding.trackEditLabelDate.text.toString())
        binding.trackEditButtonSave.performClick()
        val saved = Calendar.getInstance().apply { timeInMillis = rows(1).single().date }
        assertEquals(listOf(2023, 11, 24, 21, 5), listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE).map { saved.get(it) })
    }
}
