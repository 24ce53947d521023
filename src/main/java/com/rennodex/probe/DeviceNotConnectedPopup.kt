/*
 * Centered XPopup dialog that shows the popup_device_not_connected layout and adds no behavior of
 * its own.
 */
package com.rennodex.probe

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView

class DeviceNotConnectedPopup(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_device_not_connected
    }

}
