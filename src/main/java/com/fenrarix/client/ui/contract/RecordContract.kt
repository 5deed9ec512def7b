/*
 * Loads one page of the user's praised, viewed or collected items. The three public methods differ
 * only in the type string they hand to the shared private load, and all three report to the same
 * two View callbacks.
 */
package com.fenrarix.client.ui.contract

import com.fenrarix.client.bean.DataBean
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

interface RecordContract {

    interface RecordView : BaseView {
        fun onGetDataFail(msg: String?)
        fun onGetDataSuccess(records: List<DataBean>?)
    }

    class RecordPresenter(view: RecordView) : BasePresenter<RecordView>(view) {

        fun loadPraiseRecords(page: Int) = load("praise", page)

        fun loadViewRecords(page: Int) = load("view", page)

        fun loadCollectRecords(page: Int) = load("collect", page)

        private fun load(type: String, page: Int) = request("api/records", mapOf("type" to type, "page" to page), view::onGetDataFail) {
            view.onGetDataSuccess(it.getJSONArray("data").toJavaList(DataBean::class.java))
        }
    }
}
