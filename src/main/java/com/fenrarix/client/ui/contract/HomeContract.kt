/*
 * Fetches the backend config and the latest version info for the home screen, parsing each
 * response's data object into a bean. Neither call passes a failure handler, so the HomeView hears
 * only of successes.
 */
package com.fenrarix.client.ui.contract

import com.fenrarix.client.bean.Config
import com.fenrarix.client.bean.VersionBean
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

interface HomeContract {

    interface HomeView : BaseView {
        fun onGetConfigSuccess(config: Config)
        fun onCheckVersionSuccess(bean: VersionBean?)
    }

    class HomePresenter(view: HomeView) : BasePresenter<HomeView>(view) {

        fun loadConfig() = request("api/config") {
            view.onGetConfigSuccess(it.getObject("data", Config::class.java))
        }

        fun checkVersion() = request("api/version") {
            view.onCheckVersionSuccess(it.getObject("data", VersionBean::class.java))
        }
    }
}
