/*
 * Shows a statistics page from the app's assets as the list header and keeps it in step with a
 * chosen period and an expand flag. statistics holds one bean per period, and bindHolder loads the
 * page only when the current period has one. The page talks back through route strings. The ready
 * route makes the adapter send the current bean, the period's ordinal and expandType to the page's
 * refresh function. show_more routes set expandType. date_change routes switch the period and tell
 * the PolicyClickListener.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.fenrarix.client.R
import com.fenrarix.client.bean.PolicyStatisticsBean
import com.fenrarix.client.widget.BlzkWebView
import com.elvishew.xlog.XLog
import kotlinx.android.synthetic.main.view_risk_header.view.*

class PolicyStatisticsAdapter(context: Context) : BaseListAdapter<RecyclerView.ViewHolder, Any>(context) {
    // Keyed by period; a missing entry blocks both binding and refreshing for that period.
    val statistics = mutableMapOf<StatPeriod, PolicyStatisticsBean>()

    var period: StatPeriod = StatPeriod.SEVEN_DAY

    // Set to 0 or 1 by show_more routes and passed back to the page on each ready route.
    var expandType = 0

    var headerHolder : PolicyHeaderHolder? = null
        private set

    override fun createHeaderHolder(context: Context, group: ViewGroup?): RecyclerView.ViewHolder = createHolder(context, group)

    override fun bindHeaderHolder(holder: RecyclerView.ViewHolder) {
        bindHolder(holder as PolicyHeaderHolder)
    }

    fun createHolder(context: Context, group: ViewGroup?): PolicyHeaderHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_risk_header, group, false)
        return PolicyHeaderHolder(view)

    }

    fun bindHolder(holder: PolicyHeaderHolder) {
        // With no bean for the current period, the page isn't loaded and headerHolder keeps its
        // previous value.
        statistics[period] ?: return
        holder.itemView.webview.loadUrl("file:///android_asset/policy.html")
        holder.itemView.webview.setCallback(webCallback)
        headerHolder = holder
    }

    class PolicyHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Handles the routes sent by the page loaded in the header's web view
    private val webCallback = object : BlzkWebView.Callback{
        override fun onRoute(route: String) {
            XLog.d("route:" + route)
            // These checks are separate ifs, so one route string can match several of them.
            if (route.contains("bltb://action/show_more?type=1")) {
                expandType = 1
            }
            if (route.contains("bltb://action/show_more?type=0")) {
                expandType = 0
            }
            if (route.contains("bltb://action/ready")) {
                val bean = statistics[period]
                if (bean != null) {
                    val jsonStr = JSON.toJSONString(bean)
                    XLog.d("jsonStr: " + jsonStr)
                    // Escaped for use inside a single-quoted JavaScript string
                    val jsArg = jsonStr.replace("\\", "\\\\").replace("'", "\\'")
                    // For a period of THIRTY_DAY and expandType 1, this calls refresh with the
                    // escaped JSON, THIRTY_DAY's ordinal and 1.
                    headerHolder?.itemView?.webview?.loadUrl("javascript:refresh('$jsArg', ${period.ordinal}, $expandType)")
                }
            }
            if (route.contains("bltb://action/date_change?type=1")) {
                // Returning here ends onRoute, so no later check runs for this route.
                if (period == StatPeriod.THIRTY_DAY) return
                val listener = getListener()
                if (listener != null) {
                    // The period changes only when a listener exists, and that listener must
                    // implement PolicyClickListener; this callback does not refresh the page
                    // itself.
                    period = StatPeriod.THIRTY_DAY
                    (listener as PolicyClickListener).onPeriodChanged(StatPeriod.THIRTY_DAY)
                }
            }
            if (route.contains("bltb://action/date_change?type=0")) {
                if (period == StatPeriod.SEVEN_DAY) return
                val listener = getListener()
                if (listener != null) {
                    period = StatPeriod.SEVEN_DAY
                    (listener as PolicyClickListener).onPeriodChanged(StatPeriod.SEVEN_DAY)
                }
            }
        }

        override fun onPageFinished() {
        }

        override fun onProgressChanged(progress: Int) {
        }

        override fun onTitleReceived(title: String) {
        }
    }

    interface PolicyClickListener: BaseListAdapter.ItemClickListener {
        fun onPeriodChanged(period: StatPeriod)
    }
}
