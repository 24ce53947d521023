/*
 * Shows the settings screen with a back arrow, a user-license row and a privacy-policy row, each
 * wired to a SettingActivityClickListener.
 */
package com.rennodex.probe

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * 类名  : SettingActivity
 * 说明  : 显示的设置画面
 */
class SettingActivity : com.rennodex.tr5z.BaseActivity() {
    // region <static>
    companion object {
        private const val INITIAL_VALUE = 0
    }
    // endregion <static>

    // region <onCreate>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setting)
        val backButton: ImageView = findViewById(R.id.iv_back)

        val llUserLicense: LinearLayout = findViewById(R.id.ll_user)
        val llPrivacyPolicy: LinearLayout = findViewById(R.id.ll_privacy)

        // Each view gets its own listener with this activity and a distinct number: 0 for back, 1
        // for the license row, 2 for the privacy row.
        backButton.setOnClickListener(SettingActivityClickListener(this, 0))
        llUserLicense.setOnClickListener(SettingActivityClickListener(this, 1))
        llPrivacyPolicy.setOnClickListener(SettingActivityClickListener(this, 2))

    }
}
