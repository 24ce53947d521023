/*
 * Shows the web page named by the "content" extra under the "title" extra, with JavaScript and
 * pinch zoom on, and sends Back through the page history before closing the screen.
 */
package com.rennodex.probe

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

class WebActivity : com.rennodex.tr5z.BaseActivity() {
    private lateinit var webView: WebView
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        webView = findViewById<WebView>(R.id.web)
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("content")
        tvTitle.text = title
        ivBack.setOnClickListener {
            finish()
        }
        webView.settings.let { webSettings ->
            webSettings.javaScriptEnabled = true
            webSettings.supportZoom()
            webSettings.builtInZoomControls = true
            // Pinch zoom stays available while the on-screen zoom buttons are hidden.
            webSettings.displayZoomControls = false
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.webViewClient = WebViewClient()
        // A missing "content" extra makes the !! throw here, so callers must always supply the
        // URL.
        webView.loadUrl(url!!)
    }
}
