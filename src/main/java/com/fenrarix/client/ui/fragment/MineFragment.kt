/*
 * Shows the signed-in user's name and avatar on the Mine tab and routes its entries to the user
 * pages. Login state is read from the presenter each time: on resume it loads the user info or
 * resets to the default name and avatar, and the user area opens either the profile page or login.
 */
package com.fenrarix.client.ui.fragment

import android.view.View
import com.fenrarix.client.R
import com.fenrarix.client.bean.UserBean
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.BaseFragment
import com.fenrarix.client.ui.contract.MyInfoContract
import com.fenrarix.client.util.click
import kotlinx.android.synthetic.main.fragment_mine.*

/** The Mine tab: the user's entry and the pages about the user. */
class MineFragment : BaseFragment(), MyInfoContract.View {

    companion object {
        fun newInstance() = MineFragment()
    }

    override fun getLayoutId() = R.layout.fragment_mine

    override fun createPresenter() = MyInfoContract.Presenter(this)

    // Cast from the base presenter on each use; this holds because createPresenter returns this
    // type.
    private val presenter get() = getPresenter() as MyInfoContract.Presenter

    override fun initView() {
        layout_user.click {
            val page = if (presenter.isLogin()) "perfect_user_info" else "login"
            Router.build("blzk://page/$page").navigate(this)
        }
        // Each entry just opens its route; the three record pages differ only by the type query
        // value.
        bindRoute(tv_message, "blzk://page/message?title=我的消息")
        bindRoute(tv_praise, "blzk://page/user_record?type=praise&title=我的点赞")
        bindRoute(tv_view, "blzk://page/user_record?type=view&title=浏览记录")
        bindRoute(tv_collect, "blzk://page/user_record?type=collect&title=我的收藏")
        bindRoute(tv_scan, "blzk://page/scan_list")
        bindRoute(tv_feedback, "blzk://page/feedback")
        bindRoute(tv_setting, "blzk://page/setting")
    }

    override fun onResume() {
        super.onResume()
        if (presenter.isLogin()) {
            presenter.loadUserInfo()
        } else {
            tv_name.setText(R.string.mine_login)
            iv_avatar.setImageResource(R.drawable.icon_default_header)
        }
    }

    private fun bindRoute(view: View, route: String) {
        view.click { Router.build(route).navigate(this) }
    }

    override fun onGetInfoSuccess(userBean: UserBean) {
        // The answer may arrive after the view is destroyed, when the synthetic views are null, so
        // it returns early then.
        if (view == null) return
        tv_name.text = userBean.nick
        iv_avatar.loadCircleImage(userBean.headImgUrl ?: "")
    }

    override fun onGetInfoFail(msg: String) {}

    override fun onUpdateUserInfoFail(msg: String) {}

    override fun onUpdateUserInfoSuccess() {}
}
