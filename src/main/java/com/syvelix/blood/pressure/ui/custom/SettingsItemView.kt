package com.syvelix.blood.pressure.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A settings row that can be switched between active (enabled) and inactive (disabled, faded). */
class SettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun setActive(active: Boolean) {
        isEnabled = active
        alpha = if (active) 1f else 0.4f
    }
}
