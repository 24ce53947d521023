/*
 * Handles clicks for a BrokenActivity, choosing what to do from the action code passed in at
 * construction: 0 or 1 closes the activity, 2 opens the dialer with a preset number, and any other
 * value copies a preset WeChat ID to the clipboard and shows a long toast.
 */
package com.rennodex.probe

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

class BrokenClickListener(private val activity: BrokenActivity, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                activity.finish()
            }
            2 -> {
                // ACTION_DIAL only fills in the number in the dialer, so no call permission is
                // needed.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:13800000000")
                activity.startActivity(intent)
            }
            else -> {
                val cmb = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(ClipData.newPlainText("wechat", "example_wechat"))
                Toast.makeText(activity, "已复制微信号，请到微信上添加好友", Toast.LENGTH_LONG).show()
            }
        }
    }
}
