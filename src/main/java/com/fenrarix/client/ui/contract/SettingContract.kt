/*
 * Checks for a new version and logs the user out for the settings screen, each with a failure
 * callback that takes the message. onLogoutSuccess is called with no data from the response.
 */
package com.fenrarix.client.ui.contract

import com.fenrarix.client.bean.VersionBean
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

interface SettingContract {

    interface SettingView : BaseView {
        fun onLogoutFail(msg: String)
        fun onLogoutSuccess()
        fun onCheckVersionFail(msg: String)
        fun onCheckVersionSuccess(bean: VersionBean?)
    }

    class SettingPresenter(view: SettingView) : BasePresenter<SettingView>(view) {

        fun checkVersion() = request("api/version", emptyMap(), view::onCheckVersionFail) {
            view.onCheckVersionSuccess(it.getObject("data", VersionBean::class.java))
        }

        fun logout() = request("api/logout", emptyMap(), view::onLogoutFail) { view.onLogoutSuccess() }
    }
}
