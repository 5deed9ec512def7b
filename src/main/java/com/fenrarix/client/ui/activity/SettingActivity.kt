/*
 * Settings screen with back, check-update, about and logout rows, all routed through one onClick.
 * Logout asks for confirmation, and the presenter then reports back through onLogoutSuccess or
 * onLogoutFail. Version checks likewise end in onCheckVersionSuccess or onCheckVersionFail. The
 * logout row is shown only while the presenter reports a logged-in user, and it is hidden again
 * once logout succeeds.
 */
package com.fenrarix.client.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.fenrarix.client.R
import com.fenrarix.client.bean.VersionBean
import com.fenrarix.client.router.Router
import com.fenrarix.client.storage.UserSession
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.contract.SettingContract
import com.fenrarix.client.util.DialogCallbacks
import com.fenrarix.client.util.DialogUtil
import com.fenrarix.client.util.LoginState
import com.fenrarix.client.util.SessionUtil
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity<SettingContract.SettingPresenter, SettingContract.SettingView>(), SettingContract.SettingView, View.OnClickListener {

    override fun createPresenter(): SettingContract.SettingPresenter = SettingContract.SettingPresenter(this)

    override fun initPage() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR


        version.text = "1.0.0"

        imgBack.setOnClickListener(this)

        layoutCheckVersion.setOnClickListener(this)// 检查更新
        layoutAboutMe.setOnClickListener(this) // 关于我们
        logout.setOnClickListener(this) // 退出登录

        logout.visibility = if (mPresenter.isLogin()) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun onClick(view: View?) {
        // Matches the clicked view by identity against the registered views, so only these four
        // rows reach a branch.
        when (view) {
            imgBack -> onBackPressed()
            layoutCheckVersion -> {
                mPresenter.checkVersion()
            }
            layoutAboutMe -> {
                Router.build("blzk://page/webview?url=" + "http://m.policyapp.example/App/AboutUs").navigate(this)
            }
            logout -> {
                DialogUtil.createDialog(this, "您确定退出?", "取消", "确定", object : DialogCallbacks.DialogCallback {
                    override fun onCancel() {}

                    override fun onConfirm() {
                        mPresenter.logout()
                    }

                }).show()
            }
        }
    }

    override fun onLogoutFail(msg: String) {
        toast(msg)
    }

    override fun onLogoutSuccess() {
        // Resets the in-memory session, the login flag and SessionUtil together. It then hides the
        // logout row, since no one is signed in any more.
        UserSession.session?.clear()
        logout.visibility = View.GONE
        LoginState.setLogin(false)
        SessionUtil.clear()
    }

    override fun onCheckVersionFail(msg: String) {
        toast(msg)
    }

    override fun onCheckVersionSuccess(bean: VersionBean?) {
        bean?.let {
            // An update dialog appears only when the server's versionCode is above 100. Otherwise
            // the user is told they already have the latest version.
            if (bean.versionCode > 100) {
                DialogUtil.createDialog(this, "message", "取消", "确定升级", object : DialogCallbacks.DialogCallback {

                    override fun onCancel() {
                        // For a mandatory update, declining ends the process instead of letting
                        // the user go on.
                        if (bean.isMustUp) System.exit(0)
                    }

                    override fun onConfirm() {
                        // Hands the download URL to any app that can view it.
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(bean.downloadUrl)
                        startActivity(intent)
                    }

                }).show()
            } else {
                toast("您已经使用的是最新版本")
            }
        }
    }

}
