/*
 * Supplies the router library with a fixed map from route strings to activity classes;
 * Router.build(url).navigate finds its page here, as SearchBoxView does for the search route and
 * the tests do for every page they open. Query parameters are not part of the key: the tests open
 * edit_user_info and webview with a query string and still reach the same class, and those values
 * arrive as string extras.
 */
package com.lzh.router

import android.app.Activity
import com.fenrarix.client.ui.activity.AddConcernActivity
import com.fenrarix.client.ui.activity.ArticleDetailActivity
import com.fenrarix.client.ui.activity.ConcernRecActivity
import com.fenrarix.client.ui.activity.EditUserInfoActivity
import com.fenrarix.client.ui.activity.FeedbackActivity
import com.fenrarix.client.ui.activity.FullscreenH5Activity
import com.fenrarix.client.ui.activity.H5Activity
import com.fenrarix.client.ui.activity.HomeActivity
import com.fenrarix.client.ui.activity.LoginActivity
import com.fenrarix.client.ui.activity.MessageActivity
import com.fenrarix.client.ui.activity.MyInfoActivity
import com.fenrarix.client.ui.activity.PolicyActivity
import com.fenrarix.client.ui.activity.ReportDetailActivity
import com.fenrarix.client.ui.activity.ScanListActivity
import com.fenrarix.client.ui.activity.SearchActivity
import com.fenrarix.client.ui.activity.SearchResultActivity
import com.fenrarix.client.ui.activity.SettingActivity
import com.fenrarix.client.ui.activity.UserRecordActivity
import com.lzh.nonview.router.module.RouteCreator

/** The app's route table: blzk://page/<name> to the page that opens. */
class RouterRuleCreator : RouteCreator {
    /**
     * Keys must be distinct, since mapOf keeps only the later class for a repeated key without any
     * error. A page not listed here cannot be reached by route.
     */
    override fun createActivityRouteRules(): Map<String, Class<out Activity>> = mapOf(
            "blzk://page/home" to HomeActivity::class.java,
            "blzk://page/message" to MessageActivity::class.java,
            "blzk://page/user_record" to UserRecordActivity::class.java,
            "blzk://page/concern_rec" to ConcernRecActivity::class.java,
            "blzk://page/scan_list" to ScanListActivity::class.java,
            "blzk://page/login" to LoginActivity::class.java,
            "blzk://page/perfect_user_info" to MyInfoActivity::class.java,
            "blzk://page/edit_user_info" to EditUserInfoActivity::class.java,
            "blzk://page/setting" to SettingActivity::class.java,
            "blzk://page/feedback" to FeedbackActivity::class.java,
            "blzk://page/webview" to H5Activity::class.java,
            "blzk://page/fullscreen_webview" to FullscreenH5Activity::class.java,
            "blzk://page/search" to SearchActivity::class.java,
            "blzk://page/search_result" to SearchResultActivity::class.java,
            "blzk://page/policy" to PolicyActivity::class.java,
            "blzk://page/add_concern" to AddConcernActivity::class.java,
            "blzk://page/article_detail" to ArticleDetailActivity::class.java,
            "blzk://page/report_detail" to ReportDetailActivity::class.java
    )
}
