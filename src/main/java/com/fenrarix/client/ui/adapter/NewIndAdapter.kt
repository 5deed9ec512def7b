/*
 * Drives an industry-statistics header rendered in a BlzkWebView that loads a bundled HTML page.
 * Statistics are kept per StatPeriod in a map the owner fills through getStatistics(). The
 * selected period and tab index are shared between the owner and the page. The page talks back
 * through onRoute URLs. A ready URL makes the adapter push the current period's stats as JSON into
 * the page's refresh function. show_more sets the tab index, and date_change switches the period
 * and notifies the OnIndItemClickListener.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.fenrarix.client.R
import com.fenrarix.client.bean.IndustryStatisticsBean
import com.fenrarix.client.widget.BlzkWebView
import com.elvishew.xlog.XLog

class NewIndAdapter(context: Context) : BaseListAdapter(context) {

    /**
     * Filled from outside through getStatistics(). bindHeader does nothing until an entry exists
     * for the current period.
     */
    private val statisticsByPeriod: MutableMap<StatPeriod, IndustryStatisticsBean> = mutableMapOf()
    private var period: StatPeriod = StatPeriod.SEVEN_DAY
    private var tabIndex = 0

    /**
     * Saved on bind so the web callback can reach the WebView later. It stays null while no stats
     * exist for the current period.
     */
    private var currentHolder:RiskHeaderViewHolder? = null

    override fun bindHeader(holder: RecyclerView.ViewHolder) {
        holder as RiskHeaderViewHolder
        val stats: IndustryStatisticsBean? = statisticsByPeriod[period]
        if (stats != null) {
            val view = holder.itemView
            // No data is passed at load time. It is injected only when onRoute later receives the
            // ready URL, using currentHolder.
            view.findViewById<BlzkWebView>(R.id.webview).loadUrl("file:///android_asset/industry.html")
            view.findViewById<BlzkWebView>(R.id.webview).setCallback(webCallback)
            currentHolder = holder
        }
    }

    fun getStatistics(): MutableMap<StatPeriod, IndustryStatisticsBean> {
        return statisticsByPeriod
    }

    fun setTabIndex(index:Int){
        tabIndex = index
    }

    fun getTabIndex():Int{
        return tabIndex
    }

    fun setPeriod(p:StatPeriod){
        period = p
    }

    fun getPeriod():StatPeriod{
        return period
    }

    fun getCurrentHolder():RiskHeaderViewHolder? {
        return currentHolder
    }

    private val webCallback = object:BlzkWebView.WebCallback{
        override fun onTitle(title: String) {

        }

        override fun onProgress(progress: Int) {

        }

        override fun onRoute(data:String) {
            XLog.d("route:$data")
            // Prefix checks against full query strings: type=1 selects tab 1 and type=0 tab 0. The
            // checks are independent, so an unmatched route is only logged.
            if (data.startsWith("bltb://action/show_more?type=1")){
                setTabIndex(1)
            }
            if (data.startsWith("bltb://action/show_more?type=0")){
                setTabIndex(0)
            }
            if (data.startsWith("bltb://action/ready")) {
                // Without stats for the current period the ready signal is ignored and the page is
                // not refreshed.
                val stats: IndustryStatisticsBean? = statisticsByPeriod[period]
                if (stats != null) {
                    val jsonStr = JSON.toJSONString(stats)
                    XLog.d("jsonStr: $jsonStr")
                    // escaped so the JSON text stays inside the single-quoted JS string
                    val jsArg = jsonStr.replace("\\", "\\\\").replace("'", "\\'")
                    val view = currentHolder?.itemView
                    // The period is sent as its enum ordinal, so reordering StatPeriod changes
                    // what the page receives.
                    view?.findViewById<BlzkWebView>(R.id.webview)?.loadUrl("javascript:refresh('$jsArg', ${period.ordinal}, $tabIndex)")
                }
            }
            if (data.startsWith("bltb://action/date_change?type=1")){
                // Choosing the period already selected returns early, so onPeriodChanged is not
                // fired for an unchanged period.
                if (period == StatPeriod.THIRTY_DAY)return
                // The period changes only when an item click listener is set. That listener must
                // be an OnIndItemClickListener, or the cast throws.
                val l = getItemClickListener()
                l?.let {
                    period = StatPeriod.THIRTY_DAY
                    (it as OnIndItemClickListener).onPeriodChanged(StatPeriod.THIRTY_DAY)
                }
            }
            if (data.startsWith("bltb://action/date_change?type=0")){
                // Same rule as the thirty-day branch, for switching back to seven days.
                if (period == StatPeriod.SEVEN_DAY)return
                val l = getItemClickListener()
                l?.let {
                    period = StatPeriod.SEVEN_DAY
                    (it as OnIndItemClickListener).onPeriodChanged(StatPeriod.SEVEN_DAY)
                }
            }
        }

        override fun onPageReady() {

        }
    }

    override fun inflateViewHolder(context: Context, group: ViewGroup): RiskHeaderViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.view_risk_header, group, false)
        return RiskHeaderViewHolder(v)
    }

    class RiskHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * Item click listeners on this adapter need this type, because date_change routes cast to it
     * before reporting the new period.
     */
    interface OnIndItemClickListener: BaseListAdapter.ItemClickListener {
        fun onPeriodChanged(p: StatPeriod)
    }
}
