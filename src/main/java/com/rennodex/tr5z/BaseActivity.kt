package com.rennodex.tr5z

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

open class BaseActivity : AppCompatActivity() {
    private var popupView: BasePopupView? = null

    /**
     * Neither Back nor outside taps close this dialog. Only hideLoading, or the next showLoading, does.
     */
    fun showLoading(context: Context, tips: String = "正在加载中") {
        popupView?.smartDismiss()
        popupView = XPopup.Builder(context)
            .dismissOnBackPressed(false) // 设置按下返回键不可关闭
            .dismissOnTouchOutside(false) // 设置点击非弹窗区域不可关闭
            .asLoading(tips)
            .show()
    }

    fun hideLoading() {
        // This does nothing when no dialog is held. The reference is cleared afterwards.
        popupView?.smartDismiss()
        popupView = null
    }

}
