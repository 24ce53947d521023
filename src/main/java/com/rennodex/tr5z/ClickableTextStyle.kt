/*
 * Groups the per-fragment colours and underline flag read by
 * CustomClickableTextHelper.setClickableTextAdvanced.
 */
package com.rennodex.tr5z

import android.graphics.Color

data class ClickableTextStyle(
    val textColor: Int = Color.parseColor("#FF6200EE"),
    val backgroundColor: Int = Color.TRANSPARENT,
    val showUnderline: Boolean = true
)
