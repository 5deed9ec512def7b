/*
 * Loads and saves the departments and industries a user follows: the presenter calls backend paths
 * and hands each outcome to the View, whose callbacks default to doing nothing so a screen
 * overrides only what it uses. load and loadFollowed both report through onGetInfoSuccess, so the
 * callback alone does not tell which one answered.
 */
package com.fenrarix.client.ui.contract

import com.alibaba.fastjson.JSON
import com.fenrarix.client.bean.AttentionInfoBean
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

interface AddConcernContract {

    interface View : BaseView {
        fun onGetInfoSuccess(bean: AttentionInfoBean?) {}
        fun onSaveInfoSuccess() {}
        fun onSaveInfoFail(s: String?) {}
    }

    class Presenter(view: View) : BasePresenter<View>(view) {

        /** All departments and industries, the user's choices marked, with the limits. */
        fun load() = request("api/attentionInfo") {
            view.onGetInfoSuccess(it.getObject("data", AttentionInfoBean::class.java))
        }

        /** Only the user's choices; a failure (logged out) gives null. */
        fun loadFollowed() = request("api/followedAttention", onFail = { view.onGetInfoSuccess(null) }) {
            view.onGetInfoSuccess(it.getObject("data", AttentionInfoBean::class.java))
        }

        /**
         * Each list is sent as one JSON array string, e.g. ["A","B"]; an empty list sends [].
         */
        fun save(depts: List<String>, trades: List<String>) =
                request("api/saveAttention", mapOf("govNames" to JSON.toJSONString(depts), "indNames" to JSON.toJSONString(trades)), { view.onSaveInfoFail(it) }) {
                    view.onSaveInfoSuccess()
                }
    }
}
