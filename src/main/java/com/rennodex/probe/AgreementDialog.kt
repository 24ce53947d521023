/*
 * Shows a centered consent popup whose two buttons close it and then run an optional agree or
 * disagree callback. On creation it binds its views and turns the two document names in a fixed
 * sentence into clickable spans. Tapping a span opens WebActivity with a title and a local asset
 * page path as extras.
 */
package com.rennodex.probe

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.lxj.xpopup.core.CenterPopupView
import functions.DismissCallback

class AgreementDialog(context: Context) : CenterPopupView(context) {

    /**
     * Assigned in onCreate; because they are lateinit, reading them before then throws.
     */
    lateinit var agreementClick: TextView
    lateinit var btnAgree: AppCompatButton
    lateinit var btnDisagree: AppCompatButton

    /**
     * Null by default, in which case the button only dismisses the popup.
     */
    @JvmField var onAgreeCallback: DismissCallback? = null
    @JvmField var onDisagreeCallback: DismissCallback? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_agreement
    }

    override fun onCreate() {
        agreementClick = findViewById(R.id.tv_agreement_click)
        btnAgree = findViewById(R.id.btn_agree)
        btnDisagree = findViewById(R.id.btn_disagree)

        btnAgree.setOnClickListener {
            dismiss()
            onAgreeCallback?.invoke()
        }

        btnDisagree.setOnClickListener {
            dismiss()
            onDisagreeCallback?.invoke()
        }

        // 创建协议相关的文本和跳转链接
        val linkTexts = listOf("用户协议", "隐私政策")
        val linkColor = Color.parseColor("#FF1976D2")
        // The leading 00 alpha makes this color fully transparent, so the background span draws
        // nothing visible.
        val linkBackgroundColor = Color.parseColor("#006200EE")

        val text = "您可阅读《用户协议》和《隐私政策》了解详细信息。"
        val spannableString = SpannableString(text)

        // indexOf finds the first occurrence, so each name gets one span; a name missing from the
        // sentence is skipped.
        linkTexts.forEach { linkText ->
            val startIndex = text.indexOf(linkText)
            if (startIndex != -1) {
                val endIndex = startIndex + linkText.length

                val urlClickableSpan = LinkClickSpan(linkColor) { link ->
                    val intent = Intent(context, WebActivity::class.java).apply {
                        putExtra("title", link)
                        // Any link other than the user-agreement name falls through to the privacy
                        // policy page.
                        putExtra("content", if (link == "用户协议") "file:///android_asset/user_agreement.html" else "file:///android_asset/privacy_policy.html")
                    }
                    context.startActivity(intent)
                }.apply {
                    this.text = linkText // 设置链接文本
                }

                spannableString.setSpan(urlClickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(BackgroundColorSpan(linkBackgroundColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        agreementClick.movementMethod = LinkMovementMethod.getInstance()
        agreementClick.text = spannableString
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
