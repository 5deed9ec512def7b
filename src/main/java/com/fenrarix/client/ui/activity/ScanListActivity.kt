/*
 * Shows a scrolling list of scan records. initPage wires the toolbar and a LoadMoreRV to a
 * ScanListAdapter, then asks the presenter for the first batch. The first request and every
 * load-more event both go through the same loadData, and each onGetListSuccess appends its list to
 * the adapter instead of replacing it.
 */
package com.fenrarix.client.ui.activity

import android.support.v7.widget.LinearLayoutManager
import com.fenrarix.client.R
import com.fenrarix.client.bean.ScanListItem
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.adapter.ScanListAdapter
import com.fenrarix.client.ui.contract.ScanListContract
import com.fenrarix.client.widget.LoadMoreRV
import kotlinx.android.synthetic.main.activity_scan_list.*

class ScanListActivity : BaseActivity<ScanListContract.ScanListPresenter, ScanListContract.ScanListView>(), ScanListContract.ScanListView {
    override fun createPresenter(): ScanListContract.ScanListPresenter = ScanListContract.ScanListPresenter(this)

    // Set in initPage before the first load is requested, so onGetListSuccess finds it filled.
    var adapter: ScanListAdapter? = null
    override fun initPage() {
        setSupportActionBar(tb)
        tb.setNavigationOnClickListener { onBackPressed() }
        supportActionBar?.setDisplayShowTitleEnabled(false)
        adapter = ScanListAdapter(this)
        lmrv.layoutManager = LinearLayoutManager(this)
        lmrv.adapter = adapter
        lmrv.mLoadMoreListener = object : LoadMoreRV.LoadMoreListener {
            override fun onLoadMore() {
                mPresenter.loadData()
            }

        }
        mPresenter.loadData()
    }

    override fun getLayoutId(): Int = R.layout.activity_scan_list

    override fun onGetListSuccess(list: List<ScanListItem>) {
        adapter?.addData(list)
    }
}
