/*
 * Reads and updates the user's profile and uploads an avatar through the base presenter's request
 * and upload helpers. Loading and updating each report success or failure to the View, while
 * uploadAvatar passes an empty callback and tells the View nothing.
 */
package com.fenrarix.client.ui.contract

import com.fenrarix.client.bean.UserBean
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView
import java.io.File

interface MyInfoContract {

    interface View : BaseView {
        fun onGetInfoFail(msg: String)
        fun onGetInfoSuccess(userBean: UserBean)
        fun onUpdateUserInfoFail(msg: String)
        fun onUpdateUserInfoSuccess()
    }

    class Presenter(view: View) : BasePresenter<View>(view) {

        fun loadUserInfo() = request("api/userInfo", emptyMap(), view::onGetInfoFail) {
            view.onGetInfoSuccess(it.getObject("data", UserBean::class.java))
        }

        fun uploadAvatar(file: File) = upload("api/uploadAvatar", file) {}

        /**
         * realName goes out under the key name; every other argument goes under its own name.
         */
        fun updateUserInfo(nick: String, realName: String, sex: Int, provinceId: Int, cityId: Int, countryId: Int, sign: String, profile: String) =
                request("api/updateUserInfo", mapOf("nick" to nick, "name" to realName, "sex" to sex, "provinceId" to provinceId,
                        "cityId" to cityId, "countryId" to countryId, "sign" to sign, "profile" to profile), view::onUpdateUserInfoFail) {
                    view.onUpdateUserInfoSuccess()
                }
    }
}
