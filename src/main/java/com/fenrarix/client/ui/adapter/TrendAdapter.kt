/*
 * Shows a trend page from the app's assets as the list header, together with a TextView holding
 * trend's platUnscramble text. bindHolder loads the page, attaches webCallback, keeps the holder
 * and fills the text. When the page sends the ready route, the callback serializes trend to JSON
 * and passes it to the page's refresh function. Other routes are ignored.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fenrarix.client.R
import com.fenrarix.client.bean.PolicyTrend
import com.fenrarix.client.widget.BlzkWebView
import com.elvishew.xlog.XLog

class TrendAdapter(context: Context) : BaseListAdapter<RecyclerView.ViewHolder, Any>(context) {

    /**
     * Read at bind time for the text and again on ready for the page, so set it before the header
     * binds.
     */
    var trend: PolicyTrend? = null

    override fun createHeaderHolder(context: Context, group: ViewGroup?): RecyclerView.ViewHolder = createHolder(context, group)

    override fun bindHeaderHolder(holder: RecyclerView.ViewHolder) {
        bindHolder(holder as TrendHeaderHolder)
    }

    fun createHolder(context: Context, group: ViewGroup?): TrendHeaderHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_policy_status_header, group, false)
        return TrendHeaderHolder(view)

    }

    fun bindHolder(holder: TrendHeaderHolder) {
        holder.webView.loadUrl("file:///android_asset/report_ind_situation.html")
        holder.webView.setCallback(webCallback)
        headerHolder = holder
        // A null trend sets null text, which TextView shows as empty.
        holder.unscrambleView.text = trend?.platUnscramble
    }

    class TrendHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        var webView: BlzkWebView = view.findViewById(R.id.webview)
        var unscrambleView: TextView = view.findViewById(R.id.platUnscramble)
    }

    var headerHolder: TrendHeaderHolder? = null
        private set

    // Handles the routes sent by the trend page in the header's web view
    private val webCallback = object : BlzkWebView.Callback {
        override fun onRoute(route: String) {
            XLog.d("route:" + route)
            // Uses contains, not equals, so any route with this text counts as ready.
            if (route.contains("bltb://action/ready")) {
                val jsonStr = JSON.toJSONString(trend)
                XLog.d("jsonStr: " + jsonStr)
                // Escaped for use inside a single-quoted JavaScript string
                val jsArg = jsonStr.replace("\\", "\\\\").replace("'", "\\'")
                // Targets the header kept by bindHolder; with none bound, the call is skipped.
                headerHolder?.webView?.loadUrl("javascript:refresh('$jsArg')")
            }
        }

        override fun onPageFinished() {
        }

        override fun onProgressChanged(progress: Int) {
        }

        override fun onTitleReceived(title: String) {
        }
    }
}
