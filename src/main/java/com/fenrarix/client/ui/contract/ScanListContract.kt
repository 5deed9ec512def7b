/*
 * Pages through the scan list, starting at page 1; the presenter keeps the page number between
 * calls.
 */
package com.fenrarix.client.ui.contract

import com.fenrarix.client.bean.ScanListItem
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

interface ScanListContract {

    interface ScanListView : BaseView {
        fun onGetListSuccess(list: List<ScanListItem>)
    }

    /** Keeps the page: each loaded page moves it on. */
    class ScanListPresenter(view: ScanListView) : BasePresenter<ScanListView>(view) {
        private var page = 1

        fun loadData() = request("api/scanList", mapOf("page" to page)) {
            // The page moves on only after a success, so after a failed load the next loadData
            // asks for the same page again.
            page++
            view.onGetListSuccess(it.getJSONArray("data").toJavaList(ScanListItem::class.java))
        }
    }
}
