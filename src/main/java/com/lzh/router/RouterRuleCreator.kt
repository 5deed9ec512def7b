package com.lzh.router

import android.app.Activity
import com.fenrarix.client.ui.activity.HomeActivity
import com.fenrarix.client.ui.activity.PolicyActivity
import com.lzh.nonview.router.module.RouteCreator

/** The app's route table: blzk://page/<name> to the page that opens. */
class RouterRuleCreator : RouteCreator {
    override fun createActivityRouteRules(): Map<String, Class<out Activity>> = mapOf(
            "blzk://page/home" to HomeActivity::class.java,
            "blzk://page/policy" to PolicyActivity::class.java
    )
}
