/*
 * Fetches the hot search words for the search screen and reads the typed keyword.
 */
package com.fenrarix.client.ui.contract

import android.widget.EditText
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

interface SearchContract {

    interface SearchView : BaseView {
        fun onGetHotSuccess(hots: List<String>)
    }

    class SearchPresenter(view: SearchView) : BasePresenter<SearchView>(view) {

        fun getHotWords() = request("api/hotWords") {
            view.onGetHotSuccess(it.getJSONArray("data").toJavaList(String::class.java))
        }

        /**
         * Trims surrounding whitespace, so input of only spaces gives an empty string.
         */
        fun getKeyword(et: EditText): String = et.text.toString().trim()
    }
}
