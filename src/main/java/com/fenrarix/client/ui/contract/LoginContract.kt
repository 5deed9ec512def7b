/*
 * Drives a code-based login: requestVerifyCode asks the backend to send a code to the mobile, then
 * login exchanges mobile and code for a token. The integer in the code request's data field
 * reaches the view as duration.
 */
package com.fenrarix.client.ui.contract

import com.fenrarix.client.storage.UserSession
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

interface LoginContract {

    interface LoginView : BaseView {
        fun onGetVerifyCodeSuccess(duration: Int)
        fun onGetVerifyCodeFail(msg: String)
        fun onLoginFail(msg: String)
        fun onLoginSuccess(mobile: String, perfect: Boolean)
    }

    class LoginPresenter(view: LoginView) : BasePresenter<LoginView>(view) {

        fun requestVerifyCode(mobile: String) = request("api/sendCode", mapOf("mobile" to mobile), view::onGetVerifyCodeFail) {
            view.onGetVerifyCodeSuccess(it.getIntValue("data"))
        }

        fun login(mobile: String, code: String) = request("api/login", mapOf("mobile" to mobile, "code" to code), view::onLoginFail) {
            val data = it.getJSONObject("data")
            UserSession.session?.token = data.getString("token")
            // getBooleanValue turns a missing perfect field into false.
            view.onLoginSuccess(mobile, data.getBooleanValue("perfect"))
        }
    }
}
