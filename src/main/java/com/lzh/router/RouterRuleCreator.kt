package com.lzh.router

import android.app.Activity
import com.fenrarix.client.ui.activity.ConcernRecActivity
import com.fenrarix.client.ui.activity.HomeActivity
import com.fenrarix.client.ui.activity.MessageActivity
import com.fenrarix.client.ui.activity.ScanListActivity
import com.fenrarix.client.ui.activity.UserRecordActivity
import com.lzh.nonview.router.module.RouteCreator

/** The app's route table: blzk://page/<name> to the page that opens. */
class RouterRuleCreator : RouteCreator {
    override fun createActivityRouteRules(): Map<String, Class<out Activity>> = mapOf(
            "blzk://page/home" to HomeActivity::class.java,
            "blzk://page/message" to MessageActivity::class.java,
            "blzk://page/user_record" to UserRecordActivity::class.java,
            "blzk://page/concern_rec" to ConcernRecActivity::class.java,
            "blzk://page/scan_list" to ScanListActivity::class.java
    )
}
