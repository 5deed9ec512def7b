package com.lzh.router

import android.app.Activity
import com.fenrarix.client.ui.activity.AddConcernActivity
import com.fenrarix.client.ui.activity.ArticleDetailActivity
import com.fenrarix.client.ui.activity.HomeActivity
import com.fenrarix.client.ui.activity.ReportDetailActivity
import com.lzh.nonview.router.module.RouteCreator

/** The app's route table: blzk://page/<name> to the page that opens. */
class RouterRuleCreator : RouteCreator {
    override fun createActivityRouteRules(): Map<String, Class<out Activity>> = mapOf(
            "blzk://page/home" to HomeActivity::class.java,
            "blzk://page/add_concern" to AddConcernActivity::class.java,
            "blzk://page/article_detail" to ArticleDetailActivity::class.java,
            "blzk://page/report_detail" to ReportDetailActivity::class.java
    )
}
