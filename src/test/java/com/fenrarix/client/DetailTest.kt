/*
 * Opens the article and report detail screens against the test backend and checks the loaded
 * fields and the share flow. Tapping share shows a dialog fragment tagged share_dialog, and
 * tapping a channel in it removes the dialog. Each screen gets only an id extra, and tests wait
 * for the activity's loaded bean (articleDetail or reportInfo) before reading its views.
 */
package com.fenrarix.client

import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.fenrarix.client.ui.activity.ArticleDetailActivity
import com.fenrarix.client.ui.activity.HomeActivity
import com.fenrarix.client.ui.activity.ReportDetailActivity
import com.fenrarix.client.ui.adapter.ArticleAdapter
import com.fenrarix.client.ui.fragment.ArticleFragment
import com.fenrarix.client.ui.fragment.IndexFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailTest {

    private val server = TestBackend.start()

    /**
     * Builds and sets up a detail activity whose intent carries only the id extra.
     */
    private fun <T : AppCompatActivity> open(cls: Class<T>, id: String): T =
            Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", id)).setup().get()

    private fun text(a: AppCompatActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Taps share, then the channel in the dialog; the dialog closes. */
    private fun share(a: AppCompatActivity, channel: Int) {
        a.findViewById<View>(R.id.tv_share).performClick()
        shadowOf(a.mainLooper).idle()
        // Both the helper and the article test find the dialog by the share_dialog tag. A channel
        // tap must remove it from the fragment manager.
        val dialog = a.supportFragmentManager.findFragmentByTag("share_dialog")
        assertNotNull(dialog)
        dialog!!.view!!.findViewById<View>(channel).performClick()
        shadowOf(a.mainLooper).idle()
        assertNull(a.supportFragmentManager.findFragmentByTag("share_dialog"))
    }

    @Test
    fun anArticleLoadsAndSharesOnlyOnceLoaded() {
        val article = server.seed.getJSONArray("articles").getJSONObject(2)
        // While the server's monitor is held, the detail has not arrived, so a share tap must show
        // no dialog. Sharing works only once the article has loaded.
        val a = synchronized(server) {
            open(ArticleDetailActivity::class.java, article.getString("id")).also {
                it.findViewById<View>(R.id.tv_share).performClick()
                shadowOf(it.mainLooper).idle()
                assertNull(it.supportFragmentManager.findFragmentByTag("share_dialog"))
            }
        }
        // Once the bean is set, title and content match the seeded third article.
        TestBackend.waitUntil { a.articleDetail != null }
        assertEquals(article.getString("title"), text(a, R.id.tv_title))
        assertEquals(article.getString("content"), text(a, R.id.tv_content))
        assertEquals("http://m.policyapp.example/article/a3", a.articleDetail!!.shareUrl)
        share(a, R.id.tv_share_timeline)
    }

    @Test
    fun aReportRowOfTheIndexTabOpensTheReportWithItsIndustryAndShares() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Reaches the index tab's article list through the home activity's and then the
        // IndexFragment's fragment managers.
        val rv = home.supportFragmentManager.fragments.filterIsInstance<IndexFragment>().first()
                .childFragmentManager.fragments.filterIsInstance<ArticleFragment>().first().view!!.findViewById<RecyclerView>(R.id.lmrv)
        // Recomputed on each call, because the adapter's data changes as pages load; -1 until the
        // report row is present.
        val row = { (rv.adapter as ArticleAdapter).data!!.indexOfFirst { it.title == "信息技术产业年度报告" } }
        // Waits for the row to be in the data and also laid out, since clicking needs its view
        // holder.
        TestBackend.waitUntil { row() >= 0 && rv.findViewHolderForAdapterPosition(row()) != null }
        rv.findViewHolderForAdapterPosition(row())!!.itemView.performClick()
        val a = Robolectric.buildActivity(ReportDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        TestBackend.waitUntil { a.reportInfo != null }
        assertEquals("信息技术产业年度报告", text(a, R.id.tv_title))
        // tv_info shows the report's industry name.
        assertEquals("信息技术", text(a, R.id.tv_info))
        assertEquals("软件与信息服务业收入与人才概况。", a.reportInfo!!.shareDesc)
        share(a, R.id.tv_share_session)
    }
}
