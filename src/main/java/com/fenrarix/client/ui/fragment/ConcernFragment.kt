package com.fenrarix.client.ui.fragment

import com.fenrarix.client.R
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.BaseFragment
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView
import com.fenrarix.client.util.click
import kotlinx.android.synthetic.main.fragment_concern.*

/** The Concern tab: an entry to add concerns. */
class ConcernFragment : BaseFragment(), BaseView {

    companion object {
        fun newInstance() = ConcernFragment()
    }

    override fun getLayoutId() = R.layout.fragment_concern

    override fun createPresenter() = BasePresenter<BaseView>(this)

    override fun initView() {
        tv_add_concern.click { Router.build("blzk://page/add_concern").navigate(this) }
    }
}
