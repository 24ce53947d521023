/*
 * Shows a titled page whose HTML body comes from the "title" and "content" intent extras. Two back
 * controls close the page. On the agreement and privacy pages, a contact row appears whose buttons
 * open the dialer or copy a WeChat ID.
 */
package com.rennodex.probe

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

class TextActivity : com.rennodex.tr5z.BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val txText = findViewById<TextView>(R.id.tv_text)
        val llContact = findViewById<LinearLayout>(R.id.ll_contact)
        val btnCall = findViewById<Button>(R.id.btn_call)
        val btnWechat = findViewById<Button>(R.id.btn_wechat)
        val btn = findViewById<Button>(R.id.btn_back)
        val title = intent.getStringExtra("title")
        val html = intent.getStringExtra("content")
        tvTitle.text = title
        // API 24 and later take the mode flag, while older versions use the single-argument form.
        txText.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(html)

        // 用户协议和隐私政策页面显示联系方式
        if (title == resources.getString(R.string.user_agreement) || title == resources.getString(
                R.string.privacy_policy
            ))
            // The row is shown only when the title matches one of these two localized strings;
            // other pages keep the visibility set in the layout.
            llContact.visibility = View.VISIBLE

        ivBack.setOnClickListener {
            finish()
        }

        btn.setOnClickListener {
            finish()
        }

        btnCall.setOnClickListener {
            // ACTION_DIAL only fills in the number in the dialer, so no call permission is
            // required.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:13800000000")
            startActivity(intent)
        }

        btnWechat.setOnClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copying only puts the ID on the clipboard, and the toast tells the user to add it in
            // WeChat.
            cmb.setPrimaryClip(ClipData.newPlainText("wechat", "example_wechat"))
            Toast.makeText(this, "已复制微信号，请到微信上添加好友", Toast.LENGTH_LONG).show()
        }
    }
}
