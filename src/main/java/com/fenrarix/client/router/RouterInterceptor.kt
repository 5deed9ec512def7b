package com.fenrarix.client.router

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.fenrarix.client.storage.UserSession
import com.lzh.nonview.router.interceptors.RouteInterceptor

/** Pages that load the user's own data send a logged-out user to login instead. */
class RouterInterceptor : RouteInterceptor {

    private val loginPages = setOf("perfect_user_info", "message", "user_record", "add_concern")

    override fun intercept(uri: Uri, context: Context): Boolean =
            uri.lastPathSegment in loginPages && UserSession.session?.isLoggedIn() != true

    override fun onIntercepted(uri: Uri, context: Context) {
        if (context is Activity) Router.build("blzk://page/login").navigate(context)
    }
}
