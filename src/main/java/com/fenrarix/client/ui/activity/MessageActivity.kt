/*
 * Shows a paged, growing list of messages. initPage wires the back button, reads the title from
 * the launching intent and attaches a MessageAdapter whose item taps open each message's route. It
 * then asks the presenter for the first page. The load-more listener and onGetListSuccess share
 * pageIndex: each request sends its current value, and only a successful result advances it.
 */
package com.fenrarix.client.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.fenrarix.client.R
import com.fenrarix.client.bean.Message
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.adapter.BaseOrderAdapter
import com.fenrarix.client.ui.adapter.MessageAdapter
import com.fenrarix.client.ui.contract.MessageContract
import com.fenrarix.client.util.IntentExtras
import com.fenrarix.client.util.TypeReference
import com.fenrarix.client.util.click
import com.fenrarix.client.widget.LoadMoreRV
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity<MessageContract.Presenter, MessageContract.View>(), MessageContract.View {
    // Type token used to read the "title" extra as a String
    class StringTypeToken(c: Class<*>): TypeReference<String>(c)

    // Page sent with the next request. It starts at 1 and changes only in onGetListSuccess, so a
    // failed load leaves it as is and the next load-more asks for the same page again.
    var pageIndex = 1
    var title = ""
    var adapter: MessageAdapter? = null
    private val itemClickListener = object : BaseOrderAdapter.ItemCallback<Message> {
        override fun onItemClick(t: Message) {
            // Navigation goes wherever the tapped message's own route points.
            Router.build(t.route).navigate(this@MessageActivity)
        }
    }

    override fun createPresenter(): MessageContract.Presenter = MessageContract.Presenter(this)

    override fun initPage() {
        // Replaces any other UI flags with the light status bar flag alone, so status bar icons
        // are drawn dark.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        iv_back.click { finish() }
        loadTitle()

        adapter = MessageAdapter(this, itemClickListener)
        lmrv.adapter = adapter
        lmrv.layoutManager = LinearLayoutManager(this)

        lmrv.mLoadMoreListener = object: LoadMoreRV.LoadMoreListener {
            override fun onLoadMore() {
                // Reads pageIndex when the load-more fires, not when the listener is built.
                mPresenter.loadMessages(pageIndex)
            }
        }
        mPresenter.loadMessages(pageIndex)
    }

    private fun loadTitle() {
        // Reads the "title" extra as a String through the type token. A missing extra falls back
        // to the fixed default title.
        title = IntentExtras.from(intent.extras).get("title", StringTypeToken(String::class.java).type) ?: "示例应用"
        tv_title.text = title
    }

    override fun onGetListSuccess(messages: List<Message>) {
        // Advances before the adapter gets the data, so the next load-more requests the following
        // page; the page is appended to the rows already shown.
        pageIndex++
        adapter?.run { setData(items + messages) }
    }

    override fun getLayoutId(): Int = R.layout.activity_message
}
