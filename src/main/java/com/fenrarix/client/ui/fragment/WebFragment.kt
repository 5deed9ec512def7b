/*
 * Shows a web page whose URL comes from the fragment arguments. When the session holds a token, it
 * sends that token in an Authorization header. It uses a plain BasePresenter because it has no
 * data of its own to load.
 */
package com.fenrarix.client.ui.fragment

import android.os.Bundle
import com.fenrarix.client.R
import com.fenrarix.client.storage.UserSession
import com.fenrarix.client.ui.BaseFragment
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView
import kotlinx.android.synthetic.main.fragment_web.*

class WebFragment : BaseFragment(), BaseView {

    companion object {

        fun newInstance(url: String): WebFragment {
            val bundle = Bundle()
            bundle.putString("url", url)

            val fragment = WebFragment()
            fragment.arguments = bundle

            return fragment
        }

    }

    override fun createPresenter(): BasePresenter<BaseView> {
        return BasePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_web
    }

    private lateinit var header: MutableMap<String, String>

    override fun initView() {
        val url = arguments.getString("url")

        header = mutableMapOf()
        val token = UserSession.session?.token
        // The header is added only when the token is non-null and non-empty; otherwise the page
        // loads with an empty header map.
        if (!token.isNullOrEmpty()) {
            header["Authorization"] = token
        }

        wv_content.loadUrl(url, header)
    }
}
