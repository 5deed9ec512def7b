/*
 * Shows a department page from the app's assets as the list header and exchanges route strings
 * with it. bindHolder loads the page, hooks up webCallback and stores the holder. A ready route
 * makes the callback send departments as JSON to the page's refresh function. A change route
 * stores dep_id in selectedDepId and reports it through the listener, which must be a DepCallback.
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

class DepAdapter(context: Context) : BaseListAdapter<RecyclerView.ViewHolder, Any>(context) {

    /**
     * Only sent when the page reports ready, so populate it first.
     */
    val departments = mutableListOf<Dis.GovDis>()
    /**
     * -1 means the page has not reported a choice yet.
     */
    var selectedDepId = -1

    interface DepCallback : BaseListAdapter.ItemClickListener {
        fun onDepSelected(depId: Int)
    }

    override fun createHeaderHolder(context: Context, group: ViewGroup?): RecyclerView.ViewHolder = createHolder(context, group)

    override fun bindHeaderHolder(holder: RecyclerView.ViewHolder) {
        // Works because createHeaderHolder only ever returns a DepHeaderHolder.
        bindHolder(holder as DepHeaderHolder)
    }

    fun createHolder(context: Context, group: ViewGroup?): DepHeaderHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_ind_report_dep_header, group, false)
        return DepHeaderHolder(view)

    }

    fun bindHolder(holder: DepHeaderHolder) {
        holder.webView.loadUrl("file:///android_asset/report_ind_department.html")
        holder.webView.setCallback(webCallback)
        headerHolder = holder
    }

    class DepHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        var webView: BlzkWebView = view.findViewById(R.id.webview)
    }

    var headerHolder: DepHeaderHolder? = null
        private set

    // Handles the routes sent by the department page in the header's web view
    private val webCallback = object : BlzkWebView.Callback {
        override fun onRoute(route: String) {
            XLog.d("route:" + route)
            // Matched with contains, so extra text around the ready route still counts.
            if (route.contains("bltb://action/ready")) {
                val jsonStr = JSON.toJSONString(departments)
                XLog.d("jsonStr: " + jsonStr)
                // Escaped for use inside a single-quoted JavaScript string
                val jsArg = jsonStr.replace("\\", "\\\\").replace("'", "\\'")
                // Sent to the stored header's web view; skipped when no header has been bound.
                headerHolder?.webView?.loadUrl("javascript:refresh('$jsArg')")
            } else if (route.startsWith("bltb://action/change?dep_id=")) {
                val uri = Uri.parse(route)
                val depIdStr: String = uri.getQueryParameter("dep_id")
                selectedDepId = depIdStr.toInt()
                val listener = getListener()
                if (listener != null) {
                    (listener as DepCallback).onDepSelected(selectedDepId)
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
