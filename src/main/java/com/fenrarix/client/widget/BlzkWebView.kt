/*
 * Enables JavaScript and routes title changes and non-web link loads to one optional JsCallback.
 */
package com.fenrarix.client.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebView that passes the page's title, and the page's calls (links of a scheme other than
 * http and https), to its JsCallback.
 */
class BlzkWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    interface JsCallback {
        /**
         * Both methods default to doing nothing, so a caller overrides only the ones it needs.
         */
        fun onReceivedTitle(title: String?) {}

        fun onCallback(js: String?) {}
    }

    private var callback: JsCallback? = null

    init {
        settings.javaScriptEnabled = true
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                callback?.onReceivedTitle(title)
            }
        }
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning false lets the WebView load http and https links, and null ones, by
                // itself.
                if (url == null || url.startsWith("http://") || url.startsWith("https://")) return false
                callback?.onCallback(url)
                // Returning true keeps the WebView from trying to load the custom-scheme link once
                // the callback has it.
                return true
            }
        }
    }

    fun setCallback(callback: JsCallback) {
        this.callback = callback
    }
}
