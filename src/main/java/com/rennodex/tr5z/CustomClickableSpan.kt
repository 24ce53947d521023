/*
 * A ClickableSpan that forwards its stored fragment text to onClickListener when tapped, and draws
 * the span in clickColor, underlined if requested, over a transparent background.
 */
package com.rennodex.tr5z

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class CustomClickableSpan(
    private val clickColor: Int = Color.BLUE,
    private val showUnderline: Boolean = true,
    private val onClickListener: (String) -> Unit
) : ClickableSpan() {

    /**
     * Set by setClickedText before the span is attached; onClick passes it on unchanged.
     */
    private var clickedText: String = ""

    fun setClickedText(text: String) {
        this.clickedText = text
    }

    override fun onClick(widget: View) {
        onClickListener(clickedText)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = clickColor
        ds.isUnderlineText = showUnderline
        ds.bgColor = Color.TRANSPARENT // 移除背景色
    }
}
