/*
 * Sends the user's feedback text to the backend and reports the outcome; the failure message goes
 * straight to onSuggestFail through a method reference.
 */
package com.fenrarix.client.ui.contract

import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

interface FeedbackContract {

    interface FeedbackView : BaseView {
        fun onSuggestSuccess()
        fun onSuggestFail(msg: String)
    }

    class FeedbackPresenter(view: FeedbackView) : BasePresenter<FeedbackView>(view) {

        fun suggest(text: String) = request("api/feedback", mapOf("text" to text), view::onSuggestFail) { view.onSuggestSuccess() }
    }
}
