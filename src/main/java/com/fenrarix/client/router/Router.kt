/*
 * Turns a route string into an activity intent and starts it. build() wraps the url in a Request,
 * with() and requestCode() set options in a fluent chain, and navigate() resolves and starts. Each
 * Request carries its own Bundle of extras.
 */
package com.fenrarix.client.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import com.lzh.nonview.router.RouterConfiguration

/**
 * Opens the page of a route, blzk://page/<name>?k=v: the query values and the bundle become the
 * extras. The interceptor may stop the route; a route with no page is ignored.
 */
object Router {

    /**
     * A null url is treated as an empty one rather than failing.
     */
    fun build(url: String?) = Request(url ?: "")

    class Request(private val url: String) {
        private val extras = Bundle()
        // -1 starts the page without a result; any code of 0 or more goes through
        // startActivityForResult.
        private var requestCode = -1

        fun with(bundle: Bundle) = apply { extras.putAll(bundle) }

        fun requestCode(code: Int) = apply { requestCode = code }

        fun navigate(activity: Activity) {
            val intent = resolve(activity) ?: return
            if (requestCode >= 0) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
        }

        fun navigate(fragment: Fragment) {
            val intent = resolve(fragment.activity) ?: return
            if (requestCode >= 0) fragment.startActivityForResult(intent, requestCode) else fragment.startActivity(intent)
        }

        private fun resolve(context: Context): Intent? {
            val uri = Uri.parse(url)
            // find gives the activity class registered for the uri; with none, the route is
            // dropped before the interceptor is asked.
            val target = RouterConfiguration.get().find(uri) ?: return null
            val interceptor = RouterConfiguration.get().interceptor
            // When the interceptor claims the uri, it handles the route in onIntercepted and no
            // intent is made.
            if (interceptor != null && interceptor.intercept(uri, context)) {
                interceptor.onIntercepted(uri, context)
                return null
            }
            val intent = Intent(context, target)
            // Query values go in first as strings, then putExtras lays the bundle over them, so a
            // bundle key wins over a query key of the same name: ?id=5 plus a bundle id of 7 gives
            // the extra 7.
            for (name in uri.queryParameterNames) {
                intent.putExtra(name, uri.getQueryParameter(name))
            }
            intent.putExtras(extras)
            return intent
        }
    }
}
