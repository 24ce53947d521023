/*
 * Turns chosen substrings of a text into tappable links inside a TextView. Each method wraps
 * fullText in a SpannableString and locates each requested fragment. It attaches a
 * CustomClickableSpan preloaded with that fragment, so the shared callback learns which one was
 * tapped, and may add a BackgroundColorSpan. It then installs LinkMovementMethod and the text. The
 * methods differ only in where colours come from: shared parameters, or a per-fragment
 * ClickableTextStyle.
 */
package com.rennodex.tr5z

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.widget.TextView

object CustomClickableTextHelper {
    
    /**
     * 设置可点击文本
     * @param textView 要设置文本的TextView
     * @param fullText 完整的文本内容
     * @param clickableTexts 可点击的文本片段列表
     * @param clickColor 文本颜色
     * @param showUnderline 是否显示下划线
     * @param onTextClicked 文本点击回调
     */
    fun setClickableText(
        textView: TextView,
        fullText: String,
        clickableTexts: List<String>,
        clickColor: Int = Color.parseColor("#FF6200EE"),
        showUnderline: Boolean = true,
        onTextClicked: (String) -> Unit
    ) {
        val spannableString = SpannableString(fullText)
        
        // 为每个可点击文本添加ClickableSpan
        clickableTexts.forEach { clickableText ->
            val startIndex = fullText.indexOf(clickableText)
            if (startIndex != -1) {
                // The end is exclusive: in "Read Terms", "Terms" starts at 5 and ends at 10,
                // covering characters 5 to 9.
                val endIndex = startIndex + clickableText.length
                val clickableSpan = CustomClickableSpan(clickColor, showUnderline) { text ->
                    onTextClicked(text)
                }.apply {
                    // The span stores this fragment, so onTextClicked receives the matched text
                    // rather than the whole fullText.
                    setClickedText(clickableText)
                }
                
                spannableString.setSpan(
                    clickableSpan,
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // 设置TextView属性
        textView.apply {
            // Without LinkMovementMethod the TextView does not route taps to ClickableSpans, so
            // the callbacks would never fire.
            movementMethod = LinkMovementMethod.getInstance()
            this.text = spannableString
        }
    }
    
    /**
     * 设置带背景色的可点击文本
     * @param textView 要设置文本的TextView
     * @param fullText 完整的文本内容
     * @param clickableTexts 可点击的文本片段列表
     * @param textColor 文本颜色
     * @param backgroundColor 背景颜色
     * @param showUnderline 是否显示下划线
     * @param onTextClicked 文本点击回调
     */
    fun setClickableTextWithBackground(
        textView: TextView,
        fullText: String,
        clickableTexts: List<String>,
        textColor: Int = Color.parseColor("#FF6200EE"),
        backgroundColor: Int = Color.parseColor("#FFE0E0FF"),
        showUnderline: Boolean = false,
        onTextClicked: (String) -> Unit
    ) {
        val spannableString = SpannableString(fullText)
        
        // 为每个可点击文本添加ClickableSpan
        clickableTexts.forEach { clickableText ->
            val startIndex = fullText.indexOf(clickableText)
            // A fragment listed twice is matched at the same start, so the same range gets a
            // second pair of spans.
            if (startIndex != -1) {
                val endIndex = startIndex + clickableText.length
                
                // 添加点击事件
                val clickableSpan = CustomClickableSpan(textColor, showUnderline) { text ->
                    onTextClicked(text)
                }.apply {
                    setClickedText(clickableText)
                }
                // The click span and the BackgroundColorSpan below share the same start and end,
                // so the highlight covers exactly the tappable text.
                spannableString.setSpan(
                    clickableSpan,
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                
                // 添加背景色
                spannableString.setSpan(
                    BackgroundColorSpan(backgroundColor),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        
        // 设置TextView属性
        textView.apply {
            movementMethod = LinkMovementMethod.getInstance()
            this.text = spannableString
        }
    }
    
    /**
     * 创建高级可点击文本设置
     * @param textView 要设置文本的TextView
     * @param fullText 完整的文本内容
     * @param clickableTextsWithStyle 可点击文本及其样式配置
     * @param onTextClicked 文本点击回调
     */
    fun setClickableTextAdvanced(
        textView: TextView,
        fullText: String,
        clickableTextsWithStyle: Map<String, ClickableTextStyle>,
        onTextClicked: (String) -> Unit
    ) {
        val spannableString = SpannableString(fullText)
        
        // Map keys are unique, so each fragment gets one span set; iteration follows the map's own
        // order.
        clickableTextsWithStyle.forEach { (clickableText, style) ->
            val startIndex = fullText.indexOf(clickableText)
            if (startIndex != -1) {
                val endIndex = startIndex + clickableText.length
                
                // 添加点击事件
                val clickableSpan = CustomClickableSpan(style.textColor, style.showUnderline) { text ->
                    onTextClicked(text)
                }.apply {
                    setClickedText(clickableText)
                }
                spannableString.setSpan(
                    clickableSpan,
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                
                // 添加背景色（如果有）
                if (style.backgroundColor != Color.TRANSPARENT) {
                    // Reached only when backgroundColor differs from Color.TRANSPARENT, which is
                    // ClickableTextStyle's default, so default styles add no highlight span.
                    spannableString.setSpan(
                        BackgroundColorSpan(style.backgroundColor),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        
        // 设置TextView属性
        textView.apply {
            movementMethod = LinkMovementMethod.getInstance()
            this.text = spannableString
        }
    }
}
