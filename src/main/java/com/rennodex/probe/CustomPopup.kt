package com.rennodex.probe

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView

/**
 * A centre popup whose exit button is PopupExitListener. No screen of the app shows one, so it has
 * no layout of its own.
 */
abstract class CustomPopup(context: Context) : CenterPopupView(context)
