/*
 * Holds the views of a reading's detail view: close, delete and edit controls, the five condition
 * labels, the date, title and description texts, and the systolic, diastolic and pulse values.
 */
package app.databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView

class TrackDetailBinding(
    val root: ConstraintLayout,
    val btnClose: AppCompatButton,
    val btnDelete: AppCompatButton,
    val ivEdit: ImageView,
    val tvConditionActivity: MaterialTextView,
    val tvConditionArm: MaterialTextView,
    val tvConditionEat: MaterialTextView,
    val tvConditionMedication: MaterialTextView,
    val tvConditionPosition: MaterialTextView,
    val tvDate: TextView,
    val tvDescription: TextView,
    val tvTitle: TextView,
    val tvDiastolic: MaterialTextView,
    val tvPulse: MaterialTextView,
    val tvSystolic: MaterialTextView
)
