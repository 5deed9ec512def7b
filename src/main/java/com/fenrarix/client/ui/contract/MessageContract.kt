/*
 * Loads one page of the user's messages and passes them to the View as Message beans; the caller
 * picks the page number, and no failure handler is given.
 */
package com.fenrarix.client.ui.contract

import com.fenrarix.client.bean.Message
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

interface MessageContract {

    interface View : BaseView {
        fun onGetListSuccess(messages: List<Message>)
    }

    class Presenter(view: View) : BasePresenter<View>(view) {

        fun loadMessages(page: Int) = request("api/messages", mapOf("page" to page)) {
            view.onGetListSuccess(it.getJSONArray("data").toJavaList(Message::class.java))
        }
    }
}
