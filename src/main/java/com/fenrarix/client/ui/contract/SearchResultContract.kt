/*
 * Runs one search page with its filters and hands the parsed result object to the View. Every
 * argument is sent under its own name as given, and no failure handler is passed to request.
 */
package com.fenrarix.client.ui.contract

import com.fenrarix.client.bean.SearchResult
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

interface SearchResultContract {

    interface View : BaseView {
        fun onGetListSuccess(searchResult: SearchResult)
    }

    class Presenter(view: View) : BasePresenter<View>(view) {

        fun requestList(page: Int, type: Int, govId: Int, year: String, areaId: Int, sortType: Int, keyword: String) =
                request("api/search", mapOf("page" to page, "type" to type, "govId" to govId, "year" to year,
                        "areaId" to areaId, "sortType" to sortType, "keyword" to keyword)) {
                    view.onGetListSuccess(it.getObject("data", SearchResult::class.java))
                }
    }
}
