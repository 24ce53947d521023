/*
 * Shows a detail screen whose title and HTML content come from the "title" and "content" extras of
 * the starting intent. The back arrow finishes the activity. Tapping the image passes it, wrapped
 * in a Ref holder, to ImagePreviewClickListener.
 */
package com.rennodex.probe

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import kotlin.jvm.internal.Ref

class NormalActivity : com.rennodex.tr5z.BaseActivity() {
    // region <static>
    companion object {
        private const val INITIAL_VALUE = 0
    }
    // endregion <static>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_normal)
        var btnBack: ImageView = findViewById(R.id.iv_back)
        val titleText: TextView = findViewById(R.id.tv_title)
        val contentText: TextView = findViewById(R.id.tv_text)

        // The image view sits in a Ref.ObjectRef because ImagePreviewClickListener takes the
        // holder rather than the view itself.
        val images = Ref.ObjectRef<Any?>().apply {
            element = findViewById<ImageView>(R.id.iv_data)
        }
        // 获取用户传递的标题和内容
        val title = intent.getStringExtra("title")
        val content = intent.getStringExtra("content")

        // 根据传递的标题和内容更新UI
        titleText.text = title
        // FROM_HTML_MODE_LEGACY on API 24 and later gives the same rendering as the one-argument
        // overload used below that level.
        contentText.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(content)
            }

        // 返回按钮点击事件
        btnBack.setOnClickListener{
            finish() // 结束当前 Activity，返回到上一个 Activity
        }
        // 为图片添加点击事件
        (images.element as ImageView).setOnClickListener {
            // A new ImagePreviewClickListener is built on every tap, given this activity and the
            // holder, and called with the tapped view.
            ImagePreviewClickListener(this, images).onClick(it)
        }


    }
}
