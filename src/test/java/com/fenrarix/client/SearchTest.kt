/*
 * Robolectric tests of the search flow against a local test backend: from the home page's search
 * box to the search page, then to the results page. Before each test the backend is started, the
 * SETTING preferences are cleared and HomeActivity is set up. Helpers open the search page through
 * the real tap, or open the results page straight from an intent. They then wait through
 * TestBackend.waitUntil, which idles the main looper until the backend's answer shows. The
 * expected words, counts and titles are the ones that backend serves.
 */
package com.fenrarix.client

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.fenrarix.client.storage.PreferenceStore
import com.fenrarix.client.storage.PreferenceType
import com.fenrarix.client.ui.activity.HomeActivity
import com.fenrarix.client.ui.activity.SearchActivity
import com.fenrarix.client.ui.activity.SearchResultActivity
import com.fenrarix.client.ui.dialog.ShareDialog
import com.fenrarix.client.util.ConfigStore
import com.fenrarix.client.util.SearchHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private lateinit var home: HomeActivity

    @Before
    fun startHome() {
        TestBackend.start()
        // Clearing SETTING removes the saved config JSON. The next wait can then only pass once
        // this run's HomeActivity has fetched the config and saved it again.
        PreferenceStore.getStore().clear(PreferenceType.SETTING)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        TestBackend.waitUntil { ConfigStore.getConfig()!!.isNotEmpty() }
    }

    private fun searchPage(): ActivityController<SearchActivity> {
        home.findViewById<View>(R.id.tv_search).performClick()
        // The search page is built from the intent the home page started, so it gets exactly the
        // extras that home sent.
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        // The hot words load asynchronously, so the page is ready only when the word row has
        // children.
        TestBackend.waitUntil { search.get().v<ViewGroup>(R.id.aclv).childCount > 0 }
        return search
    }

    private fun results(key: String): SearchResultActivity {
        // Type 0 is the search made with the spinner at position 0; the second test shows position
        // 1 sends type 1.
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchResultActivity::class.java).putExtra("key", key).putExtra("type", 0)
        val page = Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
        // The count row turns visible only when the first result page has arrived.
        TestBackend.waitUntil { page.v<View>(R.id.rl_search_count).visibility == View.VISIBLE }
        return page
    }

    private fun <T : View> Activity.v(id: Int) = findViewById<T>(id)

    private fun SearchResultActivity.count() = v<TextView>(R.id.tv_result_count).text.toString()

    private fun SearchResultActivity.titles() = adapter!!.data!!.map { it.title }

    /**
     * Rows are bound and onScrolled runs only once the list has a size. So it is first measured
     * and laid out at 480×800, then scrolled. A large dy reaches the last row and, being positive,
     * lets LoadMoreRV ask for the next page. With dy 0 the rows are only laid out, and nothing
     * more is loaded.
     */
    private fun SearchResultActivity.scroll(dy: Int) {
        val lmrv = v<RecyclerView>(R.id.lmrv)
        lmrv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        lmrv.layout(0, 0, 480, 800)
        lmrv.scrollBy(0, dy)
    }

    @Test
    fun searchPageShowsHotWordsAndSearchesATappedOne() {
        val controller = searchPage()
        val search = controller.get()
        assertEquals(listOf("小微企业", "科技创新", "稳岗补贴", "融资担保", "数字经济"), (0 until 5).map { (search.v<ViewGroup>(R.id.aclv).getChildAt(it) as TextView).text.toString() })
        assertEquals("小微企业", search.v<EditText>(R.id.et_search).text.toString())
        // A tapped hot word searches at once with type 0, without going through the text field.
        search.v<ViewGroup>(R.id.aclv).getChildAt(1).performClick()
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, opened.component!!.className)
        assertEquals("科技创新", opened.getStringExtra("key"))
        assertEquals(0, opened.getIntExtra("type", -1))
        // The test expects the history row to be rebuilt on resume, with the newest word first.
        controller.pause().resume()
        assertEquals("科技创新", (search.v<ViewGroup>(R.id.ll_history_container).getChildAt(0) as TextView).text)
    }

    @Test
    fun emptyKeywordIsRefusedAndOnlyTypedTitleSearchesEnterHistory() {
        val search = searchPage().get()
        // A keyword of only spaces counts as empty: a toast is shown and nothing is started.
        search.v<EditText>(R.id.et_search).setText("  ")
        search.v<View>(R.id.iv_search).performClick()
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(search).nextStartedActivity)

        search.v<EditText>(R.id.et_search).setText("通知")
        search.v<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(0, shadowOf(search).nextStartedActivity.getIntExtra("type", -1))
        search.v<Spinner>(R.id.asp).setSelection(1)
        // The spinner's selection reaches the page through the main looper. Without idling here,
        // the next search would still go out as type 0.
        shadowOf(search.mainLooper).idle()
        search.v<EditText>(R.id.et_search).setText("国务〔2023〕")
        search.v<View>(R.id.iv_search).performClick()
        assertEquals(1, shadowOf(search).nextStartedActivity.getIntExtra("type", -1))
        // Of the two searches, only the type-0 one is kept in history.
        assertEquals(listOf("通知"), SearchHistory.getAll())
    }

    @Test
    fun resultsFilterPageAndOpenRows() {
        val page = results("通知")
        // Twelve matches arrive as a page of 10, and the scroll to the end loads the other 2 (10 +
        // 2 = 12).
        assertEquals("相关政策:12条", page.count())
        assertEquals(10, page.titles().size)
        assertEquals("关于小微企业税收优惠的通知", page.titles()[0])
        page.scroll(100000)
        TestBackend.waitUntil { page.titles().size == 12 }

        page.scroll(-100000)
        assertEquals(View.GONE, page.v<View>(R.id.ll_bottom).visibility)
        page.scroll(100)
        assertEquals(View.VISIBLE, page.v<View>(R.id.ll_bottom).visibility)

        page.v<View>(R.id.tv_area).performClick()
        val areas = page.v<ViewGroup>(R.id.fl_container).getChildAt(0) as RecyclerView
        // measure(0, 0) leaves both sizes unspecified, and the 2000-pixel layout makes room for
        // the sixth row.
        areas.measure(0, 0); areas.layout(0, 0, 480, 2000)
        areas.getChildAt(5).performClick()
        assertEquals(View.GONE, page.v<View>(R.id.fl_container).visibility)
        // Picking a row closes the panel and reloads: 12 matches become 4 for that province.
        TestBackend.waitUntil { page.count() == "相关政策:4条" }
        assertEquals("江苏省", page.v<TextView>(R.id.tv_area).text)

        page.v<View>(R.id.tv_department).performClick()
        (page.v<ViewGroup>(R.id.fl_container).getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        // The department filter narrows the province's 4 matches to 2. The year filter below then
        // leaves 0, which shows the empty view.
        TestBackend.waitUntil { page.count() == "相关政策:2条" }
        assertEquals(listOf("关于科技创新券发放的通知", "关于农业产业化龙头企业的通知"), page.titles())

        page.v<View>(R.id.tv_year).performClick()
        (page.v<ViewGroup>(R.id.fl_container).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        TestBackend.waitUntil { page.count() == "相关政策:0条" }
        assertEquals(View.VISIBLE, page.v<View>(R.id.rl_empty).visibility)

        val rows = results("稳岗")
        rows.scroll(0)
        rows.v<RecyclerView>(R.id.lmrv).getChildAt(0).performClick()
        // Opening a row follows its route, whose query gives the detail page its policy_id.
        assertEquals("p4", shadowOf(rows).nextStartedActivity.getStringExtra("policy_id"))
        rows.v<View>(R.id.tv_feedback).performClick()
        assertEquals("没有找到我想要的政策：", shadowOf(rows).nextStartedActivity.getStringExtra("text"))
    }

    @Test
    fun shareFromARowGoesThroughTheDialogToWeChat() {
        val page = results("数字经济")
        page.scroll(0)
        page.v<RecyclerView>(R.id.lmrv).getChildAt(0).findViewById<View>(R.id.tv_share).performClick()
        // The dialog is added through a fragment transaction, which runs only when the main looper
        // is idled.
        shadowOf(page.mainLooper).idle()
        val dialog = page.supportFragmentManager.findFragmentByTag("share_dialog") as ShareDialog
        dialog.view!!.findViewById<View>(R.id.tv_share_timeline).performClick()
        shadowOf(page.mainLooper).idle()
        assertNull(page.supportFragmentManager.findFragmentByTag("share_dialog"))
        // The share itself is seen only through the WeChat SDK's log line for the request it sent.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg.startsWith("sendReq") })
    }

    @Test
    fun sortReloadsFromPageOneAndPagingWorksAfterIt() {
        val page = results("通知")
        page.scroll(100000)
        TestBackend.waitUntil { page.titles().size == 12 }
        page.v<View>(R.id.ll_time).performClick()
        // Changing the sort drops the loaded rows and reloads page 1 in the new order, so 12 rows
        // go back to 10.
        TestBackend.waitUntil { page.titles().size == 10 }
        assertEquals("关于职业技能提升行动的通知", page.titles()[0])
        // Page 2 was already loaded before the sort, yet it must be requested again. 12 rows
        // ending in a different title show that it came from the sorted list.
        page.scroll(100000)
        TestBackend.waitUntil { page.titles().size == 12 }
        assertEquals("关于科技创新券发放的通知", page.titles()[11])
    }
}
