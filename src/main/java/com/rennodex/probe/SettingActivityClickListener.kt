/*
 * Click handler for the settings screen: the action number fixed at construction picks between
 * closing the activity and opening TextActivity with a title and body taken from string resources.
 */
package com.rennodex.probe

import android.content.Intent
import android.view.View

class SettingActivityClickListener(private val activity: SettingActivity, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // 0 closes the screen, 1 opens the user agreement, every other value the privacy policy.
        when (action) {
            0 -> activity.finish()
            1 -> open(R.string.user_agreement, R.string.text)
            else -> open(R.string.privacy_policy, R.string.privacy_text)
        }
    }

    /**
     * Both resources are resolved to text first, so TextActivity receives plain strings under the
     * title and content extras.
     */
    private fun open(title: Int, content: Int) {
        val intent = Intent(activity, TextActivity::class.java)
        intent.putExtra("title", activity.getString(title))
        intent.putExtra("content", activity.getString(content))
        activity.startActivity(intent)
    }
}
