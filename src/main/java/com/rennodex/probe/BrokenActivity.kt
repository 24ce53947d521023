/*
 * Displays a title and an HTML body taken from the launching intent. Two controls close the
 * screen, and two buttons hand the click to BrokenClickListener with the codes 2 and 3.
 */
package com.rennodex.probe

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

class BrokenActivity : com.rennodex.tr5z.BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item)
        val backIv = findViewById<ImageView>(R.id.iv_back)
        val sectionTextTv = findViewById<TextView>(R.id.tv_title)
        val titleTextTv = findViewById<TextView>(R.id.tv_text)
        val kfBtn = findViewById<Button>(R.id.btn_call)
        val wechatBtn = findViewById<Button>(R.id.btn_wechat)
        val backBtn = findViewById<Button>(R.id.btn_back)
        val title = intent.getStringExtra("title")
        val content = intent.getStringExtra("content")
        sectionTextTv.text = title
        // FROM_HTML_MODE_LEGACY needs API 24; older devices use the single-argument overload,
        // which is deprecated on newer ones.
        titleTextTv.text = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
        else
            @Suppress("DEPRECATION")
            Html.fromHtml(content)
        backIv.setOnClickListener { finish() }
        backBtn.setOnClickListener { finish() }
        kfBtn.setOnClickListener {
            // A new listener is built on each tap, so it keeps no state between clicks.
            BrokenClickListener(this, 2).onClick(it)
        }
        wechatBtn.setOnClickListener {
            BrokenClickListener(this, 3).onClick(it)
        }
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
