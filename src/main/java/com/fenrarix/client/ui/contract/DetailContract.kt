/*
 * Fetches an article or a report by id and hands the parsed detail to the View. Both loads share
 * one failure callback, onGetDetailFail, the only View method without a default body, so every
 * view must handle failure while overriding just the success callback for the detail it shows.
 */
package com.fenrarix.client.ui.contract

import com.fenrarix.client.bean.ArticleDetail
import com.fenrarix.client.bean.IndBaseInfo
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

/** The article and report detail pages. */
interface DetailContract {

    interface View : BaseView {
        fun onGetArticleSuccess(detail: ArticleDetail) {}
        fun onGetReportSuccess(info: IndBaseInfo) {}
        fun onGetDetailFail(msg: String)
    }

    class Presenter(view: View) : BasePresenter<View>(view) {

        fun loadArticle(id: String) = request("api/articleDetail", mapOf("id" to id), { view.onGetDetailFail(it) }) {
            view.onGetArticleSuccess(it.getObject("data", ArticleDetail::class.java))
        }

        fun loadReport(id: String) = request("api/reportDetail", mapOf("id" to id), { view.onGetDetailFail(it) }) {
            view.onGetReportSuccess(it.getObject("data", IndBaseInfo::class.java))
        }
    }
}
