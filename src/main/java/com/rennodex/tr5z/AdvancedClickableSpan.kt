/*
 * Wraps a tap callback as a ClickableSpan: onClick hands the string stored by setClickedText to
 * onClickListener, and updateDrawState repaints the span's text with the chosen colour, optional
 * underline and a transparent background.
 */
package com.rennodex.tr5z

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class AdvancedClickableSpan(
    private val clickColor: Int = Color.BLUE,
    private val pressedColor: Int = Color.RED,
    private val showUnderline: Boolean = true,
    private val onClickListener: (String) -> Unit,
    private val onPressListener: ((String, Boolean) -> Unit)? = null
) : ClickableSpan() {

    /**
     * Holds what onClick reports; it stays empty until setClickedText is called.
     */
    private var clickedText: String = ""
    private var isPressed = false

    fun setClickedText(text: String) {
        this.clickedText = text
    }

    override fun onClick(widget: View) {
        onClickListener(clickedText)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = if (isPressed) pressedColor else clickColor
        ds.isUnderlineText = showUnderline
        ds.bgColor = Color.TRANSPARENT
    }
}
