/*
 * Shows a map page from the app's assets as the list header and talks to it through route strings.
 * bindHolder loads the page, attaches webCallback and keeps the holder. When the page reports
 * ready, the callback serializes areas to JSON and passes it to the page's refresh function. When
 * the page reports an area change, the id goes into selectedAreaId and to the listener, which must
 * implement AreaCallback.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.fenrarix.client.R
import com.fenrarix.client.bean.Dis
import com.fenrarix.client.widget.BlzkWebView
import com.elvishew.xlog.XLog

class AreaAdapter(context: Context) : BaseListAdapter<RecyclerView.ViewHolder, Any>(context) {

    /**
     * Sent to the page only when it sends the ready route, so fill it before then.
     */
    val areas = mutableListOf<Dis.AreaDis>()
    /**
     * Stays -1 until the page reports a change.
     */
    var selectedAreaId = -1

    interface AreaCallback : BaseListAdapter.ItemClickListener {
        fun onAreaSelected(areaId: Int)
    }

    override fun createHeaderHolder(context: Context, group: ViewGroup?): RecyclerView.ViewHolder = createHolder(context, group)

    override fun bindHeaderHolder(holder: RecyclerView.ViewHolder) {
        // The cast holds because createHeaderHolder always builds an AreaHeaderHolder.
        bindHolder(holder as AreaHeaderHolder)
    }

    fun createHolder(context: Context, group: ViewGroup?): AreaHeaderHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_ind_report_area_header, group, false)
        return AreaHeaderHolder(view)

    }

    fun bindHolder(holder: AreaHeaderHolder) {
        holder.webView.loadUrl("file:///android_asset/report_ind_map.html")
        holder.webView.setCallback(webCallback)
        headerHolder = holder
    }

    class AreaHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        var webView: BlzkWebView = view.findViewById(R.id.webview)
    }

    var headerHolder: AreaHeaderHolder? = null
        private set

    // Handles the routes sent by the map page in the header's web view
    private val webCallback = object : BlzkWebView.Callback {
        override fun onRoute(route: String) {
            XLog.d("route:" + route)
            // Matched with contains, so any route holding this text counts as ready.
            if (route.contains("bltb://action/ready")) {
                val jsonStr = JSON.toJSONString(areas)
                XLog.d("jsonStr: " + jsonStr)
                // Escaped for use inside a single-quoted JavaScript string
                val jsArg = jsonStr.replace("\\", "\\\\").replace("'", "\\'")
                // Uses the header kept by bindHolder; if none is bound yet, nothing is sent.
                headerHolder?.webView?.loadUrl("javascript:refresh('$jsArg')")
            } else if (route.startsWith("bltb://action/change?area_id=")) {
                val uri = Uri.parse(route)
                val areaIdStr: String = uri.getQueryParameter("area_id")
                selectedAreaId = areaIdStr.toInt()
                val listener = getListener()
                if (listener != null) {
                    (listener as AreaCallback).onAreaSelected(selectedAreaId)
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
}
