/*
 * Drives the app's paged lists against the test backend: messages, the user's praise, view and
 * collect records, concern recommendations, the scan list and the index articles. Each list is a
 * LoadMoreRV whose BaseListAdapter ends in a footer row. Pages bring 10 rows, and reaching the end
 * asks for the next page. A pull-to-refresh reloads page 1, and the footer shows either the
 * loading or the no-more text. Every test logs in as one fixed user whose records are emptied
 * first, then seeds records or policies and waits on row counts.
 */
package com.fenrarix.client

import android.app.Activity
import android.os.SystemClock
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.fenrarix.client.bean.DataBean
import com.fenrarix.client.bean.Message
import com.fenrarix.client.router.Router
import com.fenrarix.client.storage.UserSession
import com.fenrarix.client.ui.activity.ConcernRecActivity
import com.fenrarix.client.ui.activity.FullscreenH5Activity
import com.fenrarix.client.ui.activity.HomeActivity
import com.fenrarix.client.ui.activity.MessageActivity
import com.fenrarix.client.ui.activity.ScanListActivity
import com.fenrarix.client.ui.activity.UserRecordActivity
import com.fenrarix.client.ui.adapter.BaseListAdapter
import com.fenrarix.client.ui.adapter.MessageAdapter
import com.fenrarix.client.ui.fragment.ArticleFragment
import com.fenrarix.client.ui.fragment.IndexFragment
import com.fenrarix.client.ui.fragment.MineFragment
import com.fenrarix.client.util.ArticleCache
import com.fenrarix.client.widget.LoadMoreRV
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    private val server = TestBackend.start()
    private val mobile = "13800000006"

    @Before
    fun login() {
        server.tokens["t6"] = mobile
        UserSession.session!!.token = "t6"
        // Empties this user's praise, view and collect lists on the server, so each test sees only
        // the records it seeds.
        listOf("praise", "view", "collect").forEach { server.records(mobile, it).clear() }
    }

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Builds the activity from the intent the home activity last started, consuming that intent.
     */
    private inline fun <reified A : Activity> open(home: HomeActivity): A =
            Robolectric.buildActivity(A::class.java, shadowOf(home).nextStartedActivity).setup().get()

    /** Taps an entry of the Mine tab and opens the page it starts. */
    private inline fun <reified A : Activity> fromMine(entry: Int): A {
        val home = home()
        // Finds the Mine tab among the home activity's fragments and clicks the given entry view.
        home.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first().view!!.findViewById<View>(entry).performClick()
        return open(home)
    }

    private fun rv(a: Activity) = a.findViewById<LoadMoreRV>(R.id.lmrv)

    private fun rows(rv: LoadMoreRV) = (rv.adapter as BaseListAdapter<*, *>).data!!

    /**
     * A scroll far past any content lands on the last row, which is what triggers loading the next
     * page.
     */
    private fun scrollToEnd(rv: LoadMoreRV) = rv.scrollBy(0, 100000)

    /** The text the list's last row (its footer) shows, bound without scrolling to it. */
    private fun footer(rv: LoadMoreRV): CharSequence {
        val adapter = rv.adapter as BaseListAdapter<*, *>
        val last = adapter.itemCount - 1
        // A fresh holder is created and bound for the last position, so the text is read even when
        // that row is off screen. The cast assumes the footer's item view is a TextView.
        return (adapter.createViewHolder(rv, adapter.getItemViewType(last)).also { adapter.bindViewHolder(it, last) }.itemView as TextView).text
    }

    private fun pullToRefresh(srl: View) {
        val t = SystemClock.uptimeMillis()
        // A down, two moves adding up to 390 px and an up, all with the same timestamps, make one
        // downward drag on the refresh layout.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)
                .forEach { (action, y) -> srl.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10f, y, 0)) }
    }

    private fun shareFirstRow(a: AppCompatActivity, rv: LoadMoreRV) {
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_share).performClick()
        // Waits for the share dialog, taps the session channel, then waits until the dialog is
        // gone.
        TestBackend.waitUntil { a.supportFragmentManager.findFragmentByTag("share_dialog") != null }
        val dialog = a.supportFragmentManager.findFragmentByTag("share_dialog") as DialogFragment
        dialog.view!!.findViewById<View>(R.id.tv_share_session).performClick()
        TestBackend.waitUntil { a.supportFragmentManager.findFragmentByTag("share_dialog") == null }
    }

    @Test
    fun messagesAppendPagesAndOpenTheirRoutes() {
        val act = fromMine<MessageActivity>(R.id.tv_message)
        assertEquals("我的消息", act.findViewById<TextView>(R.id.tv_title).text)
        val adapter = rv(act).adapter as MessageAdapter
        // The first page brings 10 messages and the second the remaining 3. All 13 dates are
        // distinct, so no page was appended twice.
        TestBackend.waitUntil { adapter.items.size == 10 }
        scrollToEnd(rv(act))
        TestBackend.waitUntil { adapter.items.size == 13 }
        assertEquals(13, adapter.items.map { (it as Message).msgDate }.distinct().size)
        rv(act).scrollToPosition(0)
        TestBackend.waitUntil { rv(act).findViewHolderForAdapterPosition(0) != null }
        // Tapping the first message opens its route in the full-screen web page.
        rv(act).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val full = Robolectric.buildActivity(FullscreenH5Activity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        assertEquals("http://m.policyapp.example/review/2024", shadowOf(full.findViewById<WebView>(R.id.contentWebView)).lastLoadedUrl)
    }

    @Test
    fun recordsListThePoliciesOfTheirKindAndShare() {
        // Seeds p12 down to p1: the first row shows p12's title, page 1 holds 10 rows and page 2
        // the last 2.
        server.records(mobile, "praise").addAll((12 downTo 1).map { "p$it" })
        val act = fromMine<UserRecordActivity>(R.id.tv_praise)
        assertEquals("我的点赞", act.findViewById<TextView>(R.id.tvTitle).text)
        TestBackend.waitUntil { rows(rv(act)).size == 10 }
        assertEquals(server.policy("p12").getString("title"), (rows(rv(act))[0] as DataBean).title)
        scrollToEnd(rv(act))
        TestBackend.waitUntil { rows(rv(act)).size == 12 }
        rv(act).scrollToPosition(0)
        TestBackend.waitUntil { rv(act).findViewHolderForAdapterPosition(0) != null }
        shareFirstRow(act, rv(act))
    }

    @Test
    fun aRefreshLetsTheRecordsPageAgain() {
        server.records(mobile, "collect").addAll((1..12).map { "p$it" })
        val act = fromMine<UserRecordActivity>(R.id.tv_collect)
        TestBackend.waitUntil { rows(rv(act)).size == 10 }
        scrollToEnd(rv(act))
        TestBackend.waitUntil { rows(rv(act)).size == 12 }
        scrollToEnd(rv(act))
        // Scrolling again after all 12 rows are loaded ends with the no-more footer.
        TestBackend.waitUntil { footer(rv(act)) == "没有更多了" }
        rv(act).scrollToPosition(0)
        TestBackend.waitUntil { rv(act).findViewHolderForAdapterPosition(0) != null }
        pullToRefresh(act.findViewById(R.id.srl))
        // Refresh reloads page 1 alone, 10 rows, and resets the footer to loading, so paging
        // reaches 12 again.
        TestBackend.waitUntil { rows(rv(act)).size == 10 }
        assertEquals("加载中...", footer(rv(act)))
        scrollToEnd(rv(act))
        TestBackend.waitUntil { rows(rv(act)).size == 12 }

        // a failed refresh ends the refresh and keeps the records on screen
        server.tokens.remove("t6")
        rv(act).scrollToPosition(0)
        TestBackend.waitUntil { rv(act).findViewHolderForAdapterPosition(0) != null }
        val srl = act.findViewById<ViewGroup>(R.id.srl)
        pullToRefresh(srl)
        assertEquals(View.VISIBLE, srl.getChildAt(0).visibility)
        TestBackend.waitUntil { srl.getChildAt(0).visibility == View.GONE }
        assertEquals(View.VISIBLE, rv(act).visibility)
        assertEquals(12, rows(rv(act)).size)
    }

    @Test
    fun theRecordTypeChoosesTheRequestAndTheEmptyText() {
        // A praise record must not show as a view: the view list stays empty with its own empty
        // text.
        server.records(mobile, "praise").add("p1")
        val act = fromMine<UserRecordActivity>(R.id.tv_view)
        val empty = act.findViewById<TextView>(R.id.emptyView)
        TestBackend.waitUntil { empty.visibility == View.VISIBLE }
        assertEquals("暂无浏览记录", empty.text)
        server.records(mobile, "collect").addAll(listOf("p2", "p3"))
        val collect = fromMine<UserRecordActivity>(R.id.tv_collect)
        // Two collect records fit one page, so the footer is already the no-more text.
        TestBackend.waitUntil { rows(rv(collect)).size == 2 }
        assertEquals("没有更多了", footer(rv(collect)))
    }

    @Test
    fun concernRecommendationsListTheIndustrysPolicies() {
        val home = home()
        // The route's query gives type, id and title, and the title becomes the page title.
        Router.build("blzk://page/concern_rec?att_type=1&id=2&title=信息技术").navigate(home)
        val act = open<ConcernRecActivity>(home)
        assertEquals("信息技术", act.findViewById<TextView>(R.id.tv_title).text)
        // The expected titles are every seeded policy with indId 2, compared as sets so row order
        // is not checked.
        val expected = server.seed.getJSONArray("policies").map { it as com.alibaba.fastjson.JSONObject }
                .filter { it.getIntValue("indId") == 2 }.map { it.getString("title") }.toSet()
        TestBackend.waitUntil { rows(rv(act)).size == expected.size }
        assertEquals(expected, rows(rv(act)).map { (it as DataBean).title }.toSet())
        TestBackend.waitUntil { rv(act).findViewHolderForAdapterPosition(0) != null }
        shareFirstRow(act, rv(act))

        // with a second page: a refresh lets the list ask for page 2 again
        val policies = server.seed.getJSONArray("policies")
        // Nine clones of the first policy, with new ids and indId 2, push the industry past one
        // page. Rows go to 10 then 11, so 2 policies matched before the clones were added.
        val added = (1..9).map { (policies.getJSONObject(0).clone() as com.alibaba.fastjson.JSONObject).fluentPut("id", "x$it").fluentPut("indId", 2) }
        policies.addAll(added)
        try {
            Router.build("blzk://page/concern_rec?att_type=1&id=2&title=信息技术").navigate(home)
            val more = open<ConcernRecActivity>(home)
            TestBackend.waitUntil { rows(rv(more)).size == 10 }
            scrollToEnd(rv(more))
            TestBackend.waitUntil { rows(rv(more)).size == 11 }
            rv(more).scrollToPosition(0)
            TestBackend.waitUntil { rv(more).findViewHolderForAdapterPosition(0) != null }
            pullToRefresh(more.findViewById(R.id.srl))
            TestBackend.waitUntil { rows(rv(more)).size == 10 }
            scrollToEnd(rv(more))
            TestBackend.waitUntil { rows(rv(more)).size == 11 }
        } finally {
            // Takes the clones back out of the seed even when an assertion fails.
            policies.removeAll(added)
        }
    }

    @Test
    fun theScanListAsksOncePerArrivalAtItsEnd() {
        val act = fromMine<ScanListActivity>(R.id.tv_scan)
        TestBackend.waitUntil { rv(act).adapter!!.itemCount == 10 }
        val page = rv(act).mLoadMoreListener
        var asked = 0
        // Counts each load-more call while still loading through the original listener.
        rv(act).mLoadMoreListener = LoadMoreRV.LoadMoreListener { asked++; page.onLoadMore() }
        scrollToEnd(rv(act))
        // Moving 1 px back and forth at the end does not ask again.
        rv(act).scrollBy(0, -1)
        rv(act).scrollBy(0, 1)
        assertEquals(1, asked)
        TestBackend.waitUntil { rv(act).adapter!!.itemCount == 12 }
        scrollToEnd(rv(act))
        // Another arrival at the end asks again even after all 12 rows are loaded. Leaving the end
        // and coming back counts as a new arrival.
        assertEquals(2, asked)
        rv(act).scrollBy(0, -100000)
        scrollToEnd(rv(act))
        assertEquals(3, asked)
    }

    /**
     * Takes the index tab's first child fragment as the article list.
     */
    private fun articles(home: HomeActivity) = home.supportFragmentManager.fragments.filterIsInstance<IndexFragment>().first()
            .childFragmentManager.fragments.first() as ArticleFragment

    @Test
    fun articlesShowTheCacheFirstThenPageFromTheBackend() {
        // Writes one cached article before home opens. Holding the server's monitor keeps the
        // first backend page from replacing it while the first assertion runs.
        ArticleCache.write(listOf(DataBean().apply { title = "缓存的文章" }), ArticleCache.load())
        val fragment = synchronized(server) {
            articles(home()).also { assertEquals(listOf("缓存的文章"), it.adapter.data!!.map { it.title }) }
        }
        TestBackend.waitUntil { fragment.adapter.data!!.size == 10 }
        // The first backend page replaces the cache: 10 articles, not 11.
        assertEquals(10, ArticleCache.read(ArticleCache.load()).size)
        assertEquals(10, fragment.adapter.itemCount)
        scrollToEnd(fragment.view!!.findViewById(R.id.lmrv))
        TestBackend.waitUntil { fragment.adapter.data!!.size == 13 }
    }

    @Test
    fun anEmptyFirstPageOfArticlesShowsTheEmptyView() {
        val all = server.seed.getJSONArray("articles")
        // An empty seed makes the first page empty. The finally block puts the articles back.
        server.seed["articles"] = JSONArray()
        try {
            val fragment = articles(home())
            TestBackend.waitUntil { fragment.view!!.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
            // An empty first page hides the refresh layout and shows the empty view.
            assertEquals(View.GONE, fragment.view!!.findViewById<View>(R.id.srl).visibility)
        } finally {
            server.seed["articles"] = all
        }
    }
}
