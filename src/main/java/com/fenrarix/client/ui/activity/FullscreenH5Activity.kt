/*
 * Shows a single web page full screen: the url field tagged with @FieldKey("url") is passed to
 * contentWebView when initPage runs, with no request headers and no other controls.
 */
package com.fenrarix.client.ui.activity

import com.fenrarix.client.R
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.StartView
import com.fenrarix.client.util.FieldKey
import kotlinx.android.synthetic.main.activity_fullscreen_h5.*

class FullscreenH5Activity : BaseActivity<BasePresenter<StartView>, StartView>(), StartView {

    @FieldKey("url")
    var url: String? = null

    override fun getLayoutId() = R.layout.activity_fullscreen_h5

    override fun createPresenter(): BasePresenter<StartView> = BasePresenter(this)

    override fun initPage() {
        contentWebView.loadUrl(url)
    }
}
