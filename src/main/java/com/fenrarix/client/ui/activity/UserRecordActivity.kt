/*
 * Shows one kind of user record list, picked by the injected type, and loads it page by page
 * through the presenter. Results come back through onGetDataSuccess or onGetDataFail. pageIndex is
 * the shared state: loadRecords reads it, only a shown success advances it, and pull-to-refresh
 * resets it to 1. Scrolling asks for the next page, guarded by the list's last requested page.
 * Items can open a share dialog or route to their scheme.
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
import com.fenrarix.client.ui.adapter.RecordAdapter
import com.fenrarix.client.ui.contract.RecordContract.RecordPresenter
import com.fenrarix.client.ui.contract.RecordContract.RecordView
import com.fenrarix.client.ui.dialog.ShareDialog
import com.fenrarix.client.util.FieldKey
import com.fenrarix.client.util.click
import com.fenrarix.client.widget.LoadMoreRV
import com.tencent.b.a_2
import kotlinx.android.synthetic.main.activity_user_record.*

class UserRecordActivity : BaseActivity<RecordPresenter, RecordView>(), RecordView {

    // Built in initPage; callbacks reach it through ?. so they do nothing while it is null.
    var adapter: RecordAdapter? = null
    // Set by loadRecords together with each request, so the empty view shows the message for the
    // type last requested.
    private lateinit var noDataMsg: String

    // Only "praise", "view" and "collect" start a load; any other value requests nothing.
    @field:FieldKey("type")
    var type = ""

    @field:FieldKey("title")
    var title = ""

    override fun createPresenter() = RecordPresenter(this)

    // Next page to request, starting at 1; a failed page keeps its index, so the same page is
    // asked for again.
    var pageIndex = 1

    override fun initPage() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        tvTitle.text = title
        adapter = RecordAdapter(this).apply {
            setOnItemClickListener(object : RecordAdapter.OnItemClickListener {
                override fun onShare(data: DataBean) {
                    showShareDialog(data)
                }

                override fun onScheme(scheme: String) {
                    Router.build(scheme).navigate(this@UserRecordActivity)
                }

            })
        }
        lmrv.apply {
            layoutManager = LinearLayoutManager(this@UserRecordActivity)
            adapter = this@UserRecordActivity.adapter
            setMLoadMoreListener(object : LoadMoreRV.LoadMoreListener {
                // Example: page 1 succeeds, so pageIndex becomes 2; the first scroll requests 2
                // and marks it; further scrolls return early until success moves pageIndex to 3.
                override fun onLoadMore() {
                    // 当前页已经请求过，不重复加载
                    if (pageIndex == lmrv.getLastRequestPage()) return
                    loadRecords()
                    // Marked after loadRecords, which has already read pageIndex.
                    lmrv.setLastRequestPage(pageIndex)
                }

            })
        }
        back.click { onBackPressed() }
        srl.setOnRefreshListener({
            // Refresh restarts at the first page; onGetDataSuccess clears the adapter for page 1,
            // so the list is replaced, not appended. The load-more guard starts over too.
            pageIndex = 1
            lmrv.reset()
            loadRecords()
        })
        loadRecords()
    }

    fun showShareDialog(data: DataBean) {
        val dialog = ShareDialog()
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogStyle)

        dialog.setOnShareListener(object : ShareDialog.OnShareListener {

            override fun onShare(type: Int) {
                // The three branches differ only in the last argument, which passes the dialog's
                // type through; types other than 0 to 2 do nothing.
                data.run {
                    when (type) {
                        0 -> {
                            a_2.a(this@UserRecordActivity, shareUrl, title, summary, BitmapFactory.decodeResource(resources, R.drawable.image_share_wx), 0)
                        }
                        1 -> {
                            a_2.a(this@UserRecordActivity, shareUrl, title, summary, BitmapFactory.decodeResource(resources, R.drawable.image_share_wx), 1)
                        }
                        2 -> {
                            a_2.a(this@UserRecordActivity, shareUrl, title, summary, BitmapFactory.decodeResource(resources, R.drawable.image_share_wx), 2)
                        }
                    }
                }
            }
        })
        dialog.show(supportFragmentManager, "share_dialog")
    }

    private fun loadRecords() {
        // Unknown types fall through, leaving noDataMsg as it was.
        when (type) {
            "praise" -> {
                noDataMsg = "暂无点赞记录"
                mPresenter.loadPraiseRecords(pageIndex)
            }
            "view" -> {
                noDataMsg = "暂无浏览记录"
                mPresenter.loadViewRecords(pageIndex)
            }
            "collect" -> {
                noDataMsg = "暂无收藏记录"
                mPresenter.loadCollectRecords(pageIndex)
            }
        }
    }

    // A failed page ends the refresh; the empty view shows only while no records are loaded.
    override fun onGetDataFail(msg: String?) {
        srl.finishRefresh()
        // isNullOrEmpty also covers a null adapter, so the empty view shows then too.
        if (adapter?.data.isNullOrEmpty()) {
            lmrv.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            emptyView.setText(noDataMsg)
        }
    }

    override fun onGetDataSuccess(records: List<DataBean>?) {
        // A null list does nothing: the refresh is not finished and pageIndex stays.
        records?.run {
            if (pageIndex == 1) {
                // Clearing on page 1 makes a refresh replace the list instead of appending.
                adapter?.data?.clear()
                srl.finishRefresh()
            }

            // An empty first page shows the empty view and leaves pageIndex at 1.
            if (pageIndex == 1 && size == 0) {
                lmrv.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
                emptyView.setText(noDataMsg)
            } else {
                lmrv.visibility = View.VISIBLE
                emptyView.visibility = View.GONE

                adapter?.addData(records as MutableList<DataBean>)

                // Example: a later page with 0 records ends load-more, while one with 7 records
                // does not.
                if (pageIndex != 1 && size == 0)
                    adapter?.loadMoreEnd()

                // A first page below 10 records, e.g. 7, ends load-more at once.
                if (pageIndex == 1 && size < 10)
                    adapter?.loadMoreEnd()
                // Advances even after an empty later page, e.g. 3 to 4.
                pageIndex++
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_user_record
}
