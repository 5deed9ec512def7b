/*
 * Builds the Index tab: the search entry opens the search page, and the article list is placed in
 * fl_article as a child fragment. A plain BasePresenter is enough, as the tab makes no requests of
 * its own.
 */
package com.fenrarix.client.ui.fragment

import com.fenrarix.client.R
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.BaseFragment
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView
import com.fenrarix.client.util.click
import kotlinx.android.synthetic.main.fragment_index.*

/** The Index tab: a search entry above the article list. */
class IndexFragment : BaseFragment(), BaseView {

    companion object {
        fun newInstance() = IndexFragment()
    }

    override fun getLayoutId() = R.layout.fragment_index

    override fun createPresenter() = BasePresenter<BaseView>(this)

    override fun initView() {
        tv_search.click { Router.build("blzk://page/search").navigate(this) }
        childFragmentManager.beginTransaction().replace(R.id.fl_article, ArticleFragment.newInstance()).commit()
    }
}
