/*
 * Shows a paged article list with pull-to-refresh and scroll-triggered loading, both of which call
 * the presenter's loadPage. page names the next page to request and advances only in showData, so
 * each response moves it on by one. refresh resets page to 1 and clears the list. A response for
 * page 1 replaces the list, stops the refresh indicator and is written to ArticleCache, which
 * loadCachedData reads back.
 */
package com.fenrarix.client.ui.fragment

import android.support.v7.widget.LinearLayoutManager
import com.fenrarix.client.R
import com.fenrarix.client.bean.DataBean
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.adapter.ArticleAdapter
import com.fenrarix.client.ui.adapter.setVisible
import com.fenrarix.client.ui.contract.ArticleContract
import com.fenrarix.client.util.ArticleCache
import com.fenrarix.client.widget.LoadMoreRV
import kotlinx.android.synthetic.main.fragment_article.*

class ArticleFragment : BaseListFragment(), ArticleContract.View {

    override fun getLayoutId(): Int = R.layout.fragment_article

    override fun createPresenter(): ArticleContract.Presenter = ArticleContract.Presenter(this)

    override fun initView() {
        adapter = ArticleAdapter(activity)
        adapter.setLoadMoreEnabled(false)
        // The id of each clicked article is handed to Router as the route to open.
        adapter.setOnItemClickListener(object : ArticleAdapter.OnArticleClickListener {
            override fun onClick(id: String) {
                Router.build(id).navigate(this@ArticleFragment)
            }
        })
        lmrv.layoutManager = LinearLayoutManager(activity)
        lmrv.adapter = adapter
        lmrv.setMLoadMoreListener(object : LoadMoreRV.LoadMoreListener {
            override fun onLoadMore() {
                // Skips repeat calls while a page is pending. With page 2 requested,
                // lastRequestPage is 2 and page stays 2 until showData runs, so later scroll
                // callbacks return here.
                if(page==lmrv.lastRequestPage)return
                (getPresenter() as ArticleContract.Presenter).loadPage(page)
                lmrv.lastRequestPage = page
            }
        })
        srl.setOnRefreshListener { refresh() }
        adapter.setLoadMoreEnabled(false)
        (getPresenter() as ArticleContract.Presenter).loadPage(page)
    }

    /**
     * 刷新
     */
    private fun refresh() {
        page = 1
        adapter.clear()
        lmrv.reset()
        (getPresenter() as ArticleContract.Presenter).loadPage(page)
    }

    override fun loadCachedData() {
        // The cached first page shows at once, while refresh reloads it from the network.
        refresh()
        adapter.addData(ArticleCache.read(ArticleCache.load()).toMutableList())
    }

    /**
     * 展示数据
     *
     * @param data 返回的数据
     */
    override fun showData(data: List<DataBean>) {
        if (page == 1) {
            adapter.data?.clear()
            srl.finishRefresh()
            //缓存第一页数据
            ArticleCache.write(data,ArticleCache.load())
        }
        // An empty first page swaps the list for the empty view. Any other response shows the list
        // again.
        if (page == 1 && data.isEmpty()) {
            srl?.setVisible(false)
            emptyView.setVisible(true)
        } else {
            srl?.setVisible(true)
            emptyView.setVisible(false)
        }
        // Advances even when the response is empty, and in that case load-more is then ended on
        // the adapter.
        page++
        adapter.addData(data as MutableList<DataBean>)
        if (data.isEmpty()) {
            adapter.loadMoreEnd()
        }

    }

    override fun showMessage(msg: String) {
    }

    /**
     * ArticleAdapter  资讯中心列表数据源
     */
    lateinit var adapter: ArticleAdapter

    /**
     * 默认为第一页
     */
    var page = 1
        private set


    companion object Factory {
        fun newInstance(): ArticleFragment {
            return ArticleFragment()
        }
    }

}
