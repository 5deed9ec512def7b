package com.fenrarix.client.ui.fragment

import android.view.View
import com.fenrarix.client.R
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.BaseFragment
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView
import com.fenrarix.client.util.click
import kotlinx.android.synthetic.main.fragment_mine.*

/** The Mine tab: the user's entry and the pages about the user. */
class MineFragment : BaseFragment(), BaseView {

    companion object {
        fun newInstance() = MineFragment()
    }

    override fun getLayoutId() = R.layout.fragment_mine

    override fun createPresenter() = BasePresenter<BaseView>(this)

    override fun initView() {
        layout_user.click {
            val page = if ((getPresenter() as BasePresenter<*>).isLogin()) "perfect_user_info" else "login"
            Router.build("blzk://page/$page").navigate(this)
        }
        bindRoute(tv_message, "blzk://page/message")
        bindRoute(tv_praise, "blzk://page/user_record?type=praise&title=我的点赞")
        bindRoute(tv_view, "blzk://page/user_record?type=view&title=浏览记录")
        bindRoute(tv_collect, "blzk://page/user_record?type=collect&title=我的收藏")
        bindRoute(tv_scan, "blzk://page/scan_list")
        bindRoute(tv_feedback, "blzk://page/feedback")
        bindRoute(tv_setting, "blzk://page/setting")
    }

    private fun bindRoute(view: View, route: String) {
        view.click { Router.build(route).navigate(this) }
    }
}
