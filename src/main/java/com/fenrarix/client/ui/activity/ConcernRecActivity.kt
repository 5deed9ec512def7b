/*
 * Shows a paged list of DataBean items selected by att_type, id and data_type from the intent;
 * pull-to-refresh and load-more both call the presenter's loadList. pageIndex holds the next page
 * to ask for: it starts at 1, goes back to 1 on refresh and rises by one after each successful
 * response. lastRequestPage on the list view records the page last asked for by load-more, so the
 * same page is not requested twice. Tapping an item opens its route, and the share button opens a
 * dialog whose choice is forwarded with the item's link, title and summary.
 */
package com.fenrarix.client.ui.activity

import android.graphics.BitmapFactory
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.fenrarix.client.R
import com.fenrarix.client.bean.DataBean
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.adapter.ConcernRecAdapter
import com.fenrarix.client.ui.contract.ConcernRecContract
import com.fenrarix.client.ui.dialog.ShareDialog
import com.fenrarix.client.util.IntentExtras
import com.fenrarix.client.util.TypeReference
import com.fenrarix.client.util.click
import com.fenrarix.client.widget.LoadMoreRV
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_concern_rec.*

class ConcernRecActivity : BaseActivity<ConcernRecContract.Presenter, ConcernRecContract.View>(), ConcernRecContract.View {

    var adapter: ConcernRecAdapter? = null
    // One-based, and it also tells onGetListSuccess whether a response replaces the list (page 1)
    // or is appended to it.
    var pageIndex = 1
    // These -1 values are overwritten by readIntentExtras before the first loadList call.
    var attType = -1
    var id = -1
    var dataType = -1
    var title: String = ""

    val callBack = object : ConcernRecAdapter.Callback {
        override fun onItemClick(t: DataBean) {
            Router.build(t.route).navigate(this@ConcernRecActivity)
        }

        override fun onShareClick(data: DataBean) {
            ShareDialog().apply {
                setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogStyle)
                setOnShareListener(object : ShareDialog.OnShareListener {
                    override fun onShare(type: Int) {
                        // the chosen share target is passed on as the scene
                        when (type) {
                            // Each branch decodes the image afresh on every share; a type other
                            // than 0, 1 or 2 does nothing.
                            0 -> {
                                val bitmap = BitmapFactory.decodeResource(this@ConcernRecActivity.resources, R.drawable.image_share_wx)
                                com.tencent.b.a_2.a(this@ConcernRecActivity, data.shareUrl, data.title, data.summary, bitmap, 0)
                            }
                            1 -> {
                                val bitmap = BitmapFactory.decodeResource(this@ConcernRecActivity.resources, R.drawable.image_share_wx)
                                com.tencent.b.a_2.a(this@ConcernRecActivity, data.shareUrl, data.title, data.summary, bitmap, 1)
                            }
                            2 -> {
                                val bitmap = BitmapFactory.decodeResource(this@ConcernRecActivity.resources, R.drawable.image_share_wx)
                                com.tencent.b.a_2.a(this@ConcernRecActivity, data.shareUrl, data.title, data.summary, bitmap, 2)
                            }
                        }
                    }
                })
            }.show(supportFragmentManager, "share_dialog")
        }
    }

    override fun createPresenter() = ConcernRecContract.Presenter(this)

    override fun initPage() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        iv_back.click {
            finish()
        }
        readIntentExtras()
        adapter = ConcernRecAdapter(this, callBack)
        lmrv.adapter = adapter
        lmrv.layoutManager = LinearLayoutManager(this)
        lmrv.setMLoadMoreListener(object : LoadMoreRV.LoadMoreListener {
            override fun onLoadMore() {
                // Example: the first page comes from initPage without setting lastRequestPage.
                // After it arrives pageIndex is 2, so load-more asks for page 2 and records 2.
                // Further triggers are then ignored until that response makes pageIndex 3.
                if (pageIndex == lmrv.lastRequestPage) return
                mPresenter.loadList(pageIndex, attType, id, dataType)
                lmrv.lastRequestPage = pageIndex
            }
        })

        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Pull-to-refresh bypasses the lastRequestPage guard, always asks for page 1
                // again and lets load-more ask for page 2 again.
                pageIndex = 1
                lmrv.reset()
                mPresenter.loadList(pageIndex, attType, id, dataType)
            }
        })
        mPresenter.loadList(pageIndex, attType, id, dataType)
    }

    private fun readIntentExtras() {
        // Each extra falls back when it is missing or null: the title to a fixed string, att_type
        // and data_type to 0, and id to 12. The Int references use javaObjectType, so the boxed
        // Integer type is requested.
        title = IntentExtras.from(intent.extras).get("title", object : TypeReference<String>(String::class.java) {}.type)
                ?: "示例应用"
        attType = IntentExtras.from(intent.extras).get("att_type", object : TypeReference<Int>(Int::class.javaObjectType) {}.type)
                ?: 0
        id = IntentExtras.from(intent.extras).get("id", object : TypeReference<Int>(Int::class.javaObjectType) {}.type) ?: 12
        dataType = IntentExtras.from(intent.extras).get("data_type", object : TypeReference<Int>(Int::class.javaObjectType) {}.type)
                ?: 0
        tv_title.text = title
    }


    override fun onGetListSuccess(list: List<DataBean>) {
        // A page-1 response first clears the old items, so a refresh replaces the list instead of
        // adding to it, and it also ends the refresh animation.
        if (pageIndex == 1) {
            adapter?.data?.clear()
            srl.finishRefresh()
        }
        // The increment runs before addData and whatever the list size, so an empty page still
        // moves pageIndex on.
        pageIndex++
        adapter?.addData(list.toMutableList())

    }

    override fun getLayoutId() = R.layout.activity_concern_rec
}
