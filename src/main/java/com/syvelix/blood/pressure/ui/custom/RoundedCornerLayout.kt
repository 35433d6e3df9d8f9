package com.syvelix.blood.pressure.ui.custom

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout whose background is a rounded rectangle filled with the colour given to setColor.
 */
class RoundedCornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val shape = GradientDrawable().apply {
        cornerRadius = 8 * context.resources.displayMetrics.density
    }

    init {
        background = shape
    }

    fun setColor(color: Int) {
        shape.setColor(color)
    }
}
