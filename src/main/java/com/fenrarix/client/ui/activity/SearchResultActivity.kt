/*
 * Shows paged search results for a keyword passed in the intent, with department, year and area
 * filters and two sort modes. initPage reads the extras, wires the clicks, builds the list and
 * sends the first request. Every request goes through requestData, which passes the current
 * pageIndex, filters, sort and keyword to the presenter. Responses arrive in onGetListSuccess,
 * which resets the list and the count on page 1, appends rows and advances pageIndex. Changing a
 * filter or the sort calls reloadList to start again from page 1, and three open flags decide
 * which filter popup fl_container shows, at most one at a time.
 */
package com.fenrarix.client.ui.activity

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewConfiguration

import com.alibaba.fastjson.JSON
import com.fenrarix.client.R
import com.fenrarix.client.bean.CityBean
import com.fenrarix.client.bean.Config
import com.fenrarix.client.bean.DataBean
import com.fenrarix.client.bean.SearchResult
import com.fenrarix.client.bean.SelectCityBean
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.adapter.SearchResultAdapter
import com.fenrarix.client.ui.contract.SearchResultContract
import com.fenrarix.client.ui.dialog.ShareDialog
import com.fenrarix.client.util.AppInitializer
import com.fenrarix.client.util.FilterPopup
import com.fenrarix.client.util.IntentExtras
import com.fenrarix.client.util.click
import com.fenrarix.client.util.ConfigStore
import com.fenrarix.client.util.TypeReference
import com.fenrarix.client.widget.LoadMoreRV
import com.tencent.b.a_2
import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity : BaseActivity<SearchResultContract.Presenter, SearchResultContract.View>(), SearchResultContract.View {

    // Builds the presenter with this activity as its view, so results come back through
    // onGetListSuccess.
    override fun createPresenter(): SearchResultContract.Presenter = SearchResultContract.Presenter(this)

    override fun getLayoutId(): Int = R.layout.activity_search_result

    // Sort mode sent with each request: 0 selects matching order and 1 selects time order, as set
    // by bindSortClicks through changeSort.
    var sortType = 0
    // Read from the "type" extra and sent unchanged with every request; stays 0 when the extra is
    // absent.
    var type = 0

    // At most one of these three flags is true at a time, because each filter click clears the
    // other two.
    private var isDepartmentOpen = false
    private var isYearOpen = false
    private var isAreaOpen = false
    var adapter: SearchResultAdapter? = null

    // The current filter selections start as default-constructed beans, and their fields go into
    // every request until the user picks something.
    var selectedDepartment = Config.Govs()
    var selectedYear = Config.Years()
    var selectedArea = SelectCityBean()
    // Popup option lists filled by loadSearchConfig; they stay empty when the stored config cannot
    // be parsed.
    var govs = listOf<Config.Govs>()
    var years = listOf<Config.Years>()
    var provinces = listOf<CityBean>()


    // Next page to request. It starts at 1, is reset to 1 by reloadList and grows by one after
    // every successful response, including an empty one.
    var pageIndex = 1

    var keyword = ""

    // The order matters: loadIntentArgs must set type and keyword before initList sends the first
    // request.
    override fun initPage() {
        loadIntentArgs()
        setupTopBar()
        bindFilterClicks()
        initList()
        bindSortClicks()
        bindFeedbackClick()
        sv_search.setPosition("search_result")
    }

    private fun loadIntentArgs() {
        // The anonymous TypeReference subclass carries the boxed Integer type for the lookup; a
        // missing value falls back to 0, and a missing key falls back to an empty keyword.
        type = IntentExtras.from(intent.extras).get("type", object : TypeReference<Int>(Int::class.javaObjectType) {}.type) ?: 0
        keyword = IntentExtras.from(intent.extras).get("key", object : TypeReference<String>(String::class.java) {}.type) ?: ""
        sv_search.setText(keyword)
    }

    private fun setupTopBar() {
        /**
         * 确保状态栏字色黑色
         */
        // This assignment replaces any other system UI flags already set on the decor view.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        iv_back.click {
            finish()
        }

        sv_search.setBgResource(R.drawable.bg_solid0f_corner3)
    }

    // Loads the filter options before any click can open a popup. Clicking an open filter closes
    // it, and clicking another one switches to it.
    private fun bindFilterClicks() {

        loadSearchConfig()

        tv_department.click {
            isDepartmentOpen = !isDepartmentOpen
            isYearOpen=false
            isAreaOpen=false
            refreshFilterViews()
        }

        tv_year.click {
            isYearOpen = !isYearOpen
            isDepartmentOpen=false
            isAreaOpen = false
            refreshFilterViews()
        }
        tv_area.click {
            isAreaOpen=!isAreaOpen
            isDepartmentOpen=false
            isYearOpen=false
            refreshFilterViews()
        }
    }

    // Redraws all three arrows and opens the popup for whichever flag is set. The container is
    // visible only while some filter is open, so closing all three hides it.
    private fun refreshFilterViews() {
        updateDepartmentFilter()
        updateYearFilter()
        updateAreaFilter()
        if(!isDepartmentOpen && !isYearOpen && !isAreaOpen){
            fl_container.visibility = View.GONE
        }else{
            fl_container.visibility = View.VISIBLE
        }
    }

    private fun loadSearchConfig(){
        // Parses the stored config again on each call; when parsing yields null, the lists keep
        // their earlier values.
        val config = JSON.parseObject(ConfigStore.getConfig(), Config::class.java)
        if(config != null){
            govs = config.searchGovs
            years = config.searchYears
            provinces = (AppInitializer.getInstance()?.cities?.toList() ?: listOf())
        }
    }

    private fun initList() {
        adapter = SearchResultAdapter(this)
        adapter?.setOnItemActionListener(object : SearchResultAdapter.OnItemActionListener {
            override fun onShare(data:DataBean) {
                //弹出选择分享渠道的Dialog
                val shareDialog = ShareDialog()
                shareDialog.setStyle(DialogFragment.STYLE_NORMAL,R.style.MyDialogStyle)

                shareDialog.setOnShareListener(object:ShareDialog.OnShareListener{
                    override fun onShare(type: Int) {
                        when(type){
                            0->{
                                val bitmap = BitmapFactory.decodeResource(resources,R.drawable.image_share_wx)
                                // The three share branches decode the same drawable and differ
                                // only in the last argument, which equals the channel type the
                                // dialog reports.
                                a_2.a(this@SearchResultActivity,data.shareUrl,data.title,data.summary,bitmap,0)
                            }
                            1->{
                                val bitmap = BitmapFactory.decodeResource(resources,R.drawable.image_share_wx)
                                a_2.a(this@SearchResultActivity,data.shareUrl,data.title,data.summary,bitmap,1)

                            }
                            2->{
                                val bitmap = BitmapFactory.decodeResource(resources,R.drawable.image_share_wx)
                                a_2.a(this@SearchResultActivity,data.shareUrl,data.title,data.summary,bitmap,2)

                            }
                        }
                    }
                })
                shareDialog.show(supportFragmentManager,"share_dialog")
            }

            override fun onScheme(scheme: String) {
                // Scheme links from a row are handed to the router with this activity as the
                // starting context.
                Router.build(scheme).navigate(this@SearchResultActivity)
            }
        })

        lmrv.layoutManager = LinearLayoutManager(this)
        lmrv.adapter = adapter
        /**
         * 加载更多数据
         */
        lmrv.setMLoadMoreListener(object : LoadMoreRV.LoadMoreListener {
            override fun onLoadMore() {
                //同一页只请求一次数据
                if(pageIndex == lmrv.getLastRequestPage()) {
                    return
                }
                requestData()
                //记录最近一次请求的页数
                lmrv.setLastRequestPage(pageIndex)
            }
        })

        lmrv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //滑动量超过View的scaledTouchSlop才有效
                val scrollDegree = Math.abs(dy)
                // Movements smaller than the touch slop are ignored so that small jitters do not
                // flip the bottom bar.
                if (scrollDegree < ViewConfiguration.get(this@SearchResultActivity).scaledTouchSlop) {
                    return
                }

                // Scrolling toward the end of the list (positive dy) shows the bottom bar, and
                // scrolling back hides it.
                toggleBottomBar(dy > 0)
            }
        })
        // This first request does not record lastRequestPage, so the guard above only covers
        // requests made through load-more.
        requestData()
    }

    private fun bindSortClicks(){
        ll_matching.click {
            changeSort(0)
        }
        ll_time.click {
            changeSort(1)

        }
    }

    private fun bindFeedbackClick(){
        // The config is read once, when the click is bound; if it is null, the feedback page opens
        // with an empty bundle.
        val config = JSON.parseObject(ConfigStore.getConfig(), Config::class.java)
        tv_feedback.click {
            val bundle  = Bundle()
            if(config != null) {
                bundle.putString("text",config.noSearchRresult)
            }
            Router.build("blzk://page/feedback")
                .with(bundle)
                .navigate(this@SearchResultActivity)
        }
    }

    // Selecting the sort already in use returns early, so it causes no reload. Otherwise the
    // chosen option gets the hover icon and dark text, and the other option goes grey.
    private fun changeSort(targetType: Int) {
        if (sortType == targetType) {
            return
        }

        if (targetType == 0) {
            iv_matching.setImageResource(R.drawable.search_sort_matching_hover)
            tv_matching.setTextColor(ContextCompat.getColor(this, R.color.color_1d))

            iv_sort_time.setImageResource(R.drawable.search_sort_time)
            tv_sort_time.setTextColor(ContextCompat.getColor(this, R.color.cor_ff999))
        } else {
            iv_matching.setImageResource(R.drawable.search_sort_matching)
            tv_matching.setTextColor(ContextCompat.getColor(this, R.color.cor_ff999))

            iv_sort_time.setImageResource(R.drawable.search_sort_time_hover)
            tv_sort_time.setTextColor(ContextCompat.getColor(this, R.color.color_1d))
        }
        sortType = targetType

        reloadList()
    }



    // With pageIndex back at 1, the next response takes the refresh branch of onGetListSuccess,
    // which clears the old rows and redraws the count.
    private fun reloadList() {
        pageIndex = 1
        lmrv.reset()
        requestData()
        lmrv.scrollToPosition(0)
        adapter?.clear()
    }

    // Visibility is only written when it actually changes, so repeated scroll events in the same
    // direction leave the bar alone.
    private fun toggleBottomBar(show: Boolean) {
        if (show) {
            ll_bottom.apply {
                if (visibility == View.GONE) {
                    visibility = View.VISIBLE
                }
            }
        } else {
            ll_bottom.apply {
                if (visibility == View.VISIBLE) {
                    visibility = View.GONE
                }
            }
        }
    }

    private fun requestData() {
        // When the selected area has areaType 3, its parentId is sent instead of its own areaId;
        // otherwise areaId is sent.
        val areaId = if (selectedArea.areaType == 3) selectedArea.parentId else selectedArea.areaId
        mPresenter.requestList(pageIndex,type,selectedDepartment.govId,selectedYear.year,areaId,sortType,keyword)
    }

    override fun onGetListSuccess(searchResult: SearchResult) {
        // The first page replaces the old rows and shows the total, while later pages only append.
        if(pageIndex==1){//刷新的话
            adapter?.data?.clear()
            //num即为相关政策数目
            val num = searchResult.policyCount.toString()
            val builder = SpannableString("相关政策:${num}条")
            // The prefix before the number is five characters, so the span covers only the digits.
            // For example, a count of 12 gives the text with "12" at indices 5 to 7, shown in the
            // highlight color.
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#FFFE5623")),5,5+num.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tv_result_count.text = builder
            rl_search_count.visibility = View.VISIBLE
        }
        adapter?.addData(searchResult.policys.toMutableList())
        // Advanced even for an empty page. An empty page ends load-more, so no further page is
        // requested.
        pageIndex++
        if(searchResult.policys.isEmpty()) {
            adapter?.loadMoreEnd()
        }
        // The empty-state view depends on the adapter's whole data, not on this page alone. It
        // appears only when no rows have been loaded in total.
        adapter?.data?.let {
            if(it.isEmpty()){
                rl_empty.visibility = View.VISIBLE
            }else{
                rl_empty.visibility = View.GONE
            }
        }
    }

    // Showing the popup only while open keeps the arrow icon in step with the flag; closing
    // depends on refreshFilterViews hiding fl_container.
    private fun updateDepartmentFilter() {
        if (isDepartmentOpen)
        {
            tv_department.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.screen_header_down_arrow_hover, 0)
            //1.展示筛选器选择框
            FilterPopup.show(this, fl_container,govs,selectedDepartment, departmentListener)
        }
        else
        {
            tv_department.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.screen_header_down_arrow, 0)
        }
    }
    // Picking a department closes its popup, puts the name in the header and restarts the list
    // from page 1 with the new filter. The year and area listeners below follow the same steps.
    private val departmentListener = object : FilterPopup.OnGovSelectListener {
        override fun onGovSelected(select: Config.Govs) {
            selectedDepartment = select
            tv_department.text=selectedDepartment.gov
            isDepartmentOpen=false
            refreshFilterViews()
            reloadList()
        }
    }

    private fun updateYearFilter() {
        if (isYearOpen)
        {
            tv_year.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.screen_header_down_arrow_hover, 0)
            FilterPopup.show(this, fl_container, years, selectedYear, yearListener)
        }
        else
        {
            tv_year.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.screen_header_down_arrow, 0)
        }
    }

    private val yearListener = object : FilterPopup.OnYearSelectListener {
        override fun onYearSelected(select: Config.Years) {
            selectedYear = select
            // The year value is used both as the header text and as the request parameter.
            tv_year.text = selectedYear.year
            isYearOpen = false
            refreshFilterViews()
            reloadList()
        }
    }



    private fun updateAreaFilter() {
        if (isAreaOpen)
        {
            tv_area.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.screen_header_down_arrow_hover, 0)
            // The provinces come from the app initializer's city list rather than from the stored
            // config.
            FilterPopup.show(this, fl_container, provinces, selectedArea, areaListener)
        }
        else
        {
            tv_area.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.screen_header_down_arrow, 0)
        }
    }

    private val areaListener = object : FilterPopup.OnAreaSelectListener {
        override fun onAreaSelected(select: SelectCityBean) {
           selectedArea = select
           // Only the name appears in the header; areaType, parentId and areaId decide which id
           // requestData sends.
           tv_area.text = select.name
           isAreaOpen = false
           refreshFilterViews()
           reloadList()
        }
    }
}
