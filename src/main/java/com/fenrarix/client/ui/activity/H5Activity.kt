/*
 * Shows a web page under a title bar whose text follows the page's reported title. initPage builds
 * request headers, loads url with them, and then registers a callback that copies each received
 * title into tvTitle. The back button simply leaves the screen.
 */
package com.fenrarix.client.ui.activity

import android.view.View
import com.fenrarix.client.R
import com.fenrarix.client.storage.UserSession
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.StartView
import com.fenrarix.client.util.FieldKey
import com.fenrarix.client.widget.BlzkWebView
import kotlinx.android.synthetic.main.activity_h5.*

class H5Activity : BaseActivity<BasePresenter<StartView>, StartView>(), View.OnClickListener, StartView {

    @FieldKey("url")
    var url: String? = null

    // Rebuilt on every initPage call, and it holds at most the Authorization entry.
    private lateinit var headers: MutableMap<String, String>

    override fun initPage() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        back.setOnClickListener(this)
        headers = mutableMapOf()
        // The token is sent as Authorization only when a session exists, reports isLoggedIn() and
        // has a non-null token; otherwise the page loads with an empty header map.
        UserSession.session?.takeIf { it.isLoggedIn() }?.token?.let { headers.put("Authorization", it) }
        contentWebView.loadUrl(url, headers)
        contentWebView.setCallback(object : BlzkWebView.JsCallback {

            override fun onReceivedTitle(title: String?) {
                tvTitle.text = title
            }

        })
    }

    override fun onClick(v: View?) {
        when (v) {
            back -> onBackPressed()
        }
    }

    override fun createPresenter(): BasePresenter<StartView> = BasePresenter(this)

    override fun getLayoutId() = R.layout.activity_h5
}
