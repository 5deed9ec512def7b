package com.fenrarix.client.ui.contract

import com.fenrarix.client.bean.DataBean
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

interface ArticleContract {

    interface View : BaseView {
        fun showData(data: List<DataBean>)
        fun showMessage(msg: String)
    }

    /** A page already being loaded is not asked for again (the cached start and the first load both ask for page 1). */
    class Presenter(view: View) : BasePresenter<View>(view) {
        private var loading = 0

        fun loadPage(page: Int) {
            if (page == loading) return
            loading = page
            request("api/articles", mapOf("page" to page), {
                loading = 0
                view.showMessage(it)
            }) {
                loading = 0
                view.showData(it.getJSONArray("data").toJavaList(DataBean::class.java))
            }
        }
    }
}
