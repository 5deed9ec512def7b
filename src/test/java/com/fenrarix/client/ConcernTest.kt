/*
 * Exercises the add-concern screen and the home concern tab against the test backend. The backend
 * keeps each user's followed ids in its CHOICES map, with departments under gov and industries
 * under ind. Each test logs in by registering a token for a mobile number and seeding that user's
 * choices. It then drives the two pager pages of AddConcernActivity through their RecyclerViews.
 * The tests check saved choices, the three-item limit, a failed save and letter-bar scrolling.
 */
package com.fenrarix.client

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.fenrarix.client.storage.UserSession
import com.fenrarix.client.ui.activity.AddConcernActivity
import com.fenrarix.client.ui.activity.HomeActivity
import com.fenrarix.client.ui.adapter.AddConcernAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.ConcernApis

@RunWith(RobolectricTestRunner::class)
class ConcernTest {

    private val server = TestBackend.start()

    /**
     * Maps the token "t"+mobile to the user on the server, puts the token in the session and
     * replaces the user's stored choices. Calling it again with new lists changes what the next
     * load returns.
     */
    private fun login(mobile: String, gov: List<Int> = listOf(), ind: List<Int> = listOf()) {
        server.tokens["t$mobile"] = mobile
        UserSession.session!!.token = "t$mobile"
        ConcernApis.CHOICES[mobile] = JSONObject(mapOf("gov" to gov, "ind" to ind))
    }

    /**
     * The pages' views exist after the first layout; on a device the answer cannot come before it
     * (the layout's sync barrier holds it back), here the server is held until then.
     */
    private fun openAddConcern(intent: Intent? = null): AddConcernActivity {
        val add = synchronized(server) {
            Robolectric.buildActivity(AddConcernActivity::class.java, intent).setup().get().also { shadowOf(it.mainLooper).idle() }
        }
        // Both pages must have rows before a test taps a row or reads a page's items.
        TestBackend.waitUntil { page(add, 0).itemCount > 0 && page(add, 1).itemCount > 0 }
        return add
    }

    /**
     * Page 0 feeds gov and page 1 feeds ind, as the saved values show. Both are reached through
     * the pager adapter's fragments, which must already have views.
     */
    private fun list(add: AddConcernActivity, page: Int) = add.adapter!!.fragments!![page].view!!.findViewById<RecyclerView>(R.id.rv_content)

    private fun page(add: AddConcernActivity, page: Int) = list(add, page).adapter as AddConcernAdapter

    private fun tap(add: AddConcernActivity, page: Int, position: Int) {
        // The row must be laid out, or findViewHolderForAdapterPosition gives null and the !!
        // throws. Idling afterwards runs whatever the click posted.
        list(add, page).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.cb_name).performClick()
        shadowOf(add.mainLooper).idle()
    }

    @Test
    fun theConcernTabEntrySavesTheCheckedDepartmentsAndIndustries() {
        login("13800000071")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tv_add_concern).performClick()
        val add = openAddConcern(shadowOf(home).nextStartedActivity)
        assertEquals(listOf("财政部", "国务院", "工业和信息化部", "科技部", "人力资源和社会保障部", "商务部"), page(add, 0).items.map { it.name })
        // Position 3 of page 0 saves gov id 3. The industry is instead compared with the id read
        // from its row.
        tap(add, 0, 3)
        tap(add, 1, 0)
        add.findViewById<View>(R.id.tv_save).performClick()
        // The save round-trips through the backend, so the finish is awaited rather than asserted
        // at once.
        TestBackend.waitUntil { add.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        assertEquals(listOf(3), ConcernApis.CHOICES["13800000071"]!!["gov"])
        assertEquals(listOf(page(add, 1).items[0].id), ConcernApis.CHOICES["13800000071"]!!["ind"])
    }

    @Test
    fun theConcernTabListsTheFollowedOnesOpensTheirListAndRefreshesOnResume() {
        // One followed department, id 3, gives the tab exactly one row.
        login("13800000072", gov = listOf(3))
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val rows = controller.get().findViewById<LinearLayout>(R.id.ll_concern)
        TestBackend.waitUntil { rows.childCount == 1 }
        assertEquals("科技部", (rows.getChildAt(0) as TextView).text)
        rows.getChildAt(0).performClick()
        val extras = shadowOf(controller.get()).nextStartedActivity.extras!!
        // The row starts a page with string extras att_type "0", the id and the name as title.
        assertEquals(listOf("0", "3", "科技部"), listOf("att_type", "id", "title").map { extras.getString(it) })
        login("13800000072", gov = listOf(3), ind = listOf(2))
        // Pausing and resuming reloads the tab, so the industry followed in between appears as a
        // second row after the department.
        controller.pause().resume()
        TestBackend.waitUntil { rows.childCount == 2 }
        assertEquals("信息技术", (rows.getChildAt(1) as TextView).text)
    }

    @Test
    fun checksAreHeldToTheLimitAndAFailedSaveToastsItsMessage() {
        // Two industries are pre-checked, so the first extra tap reaches three. The second extra
        // tap is refused with the limit toast and its box stays unchecked.
        login("13800000073", ind = listOf(1, 2))
        val add = openAddConcern()
        val items = page(add, 1).items
        assertEquals(2, items.count { it.isChecked })
        val free = items.indices.filter { !items[it].isChecked }
        tap(add, 1, free[0])
        tap(add, 1, free[1])
        assertEquals(3, items.count { it.isChecked })
        assertFalse(items[free[1]].isChecked)
        assertEquals("最多选择3个行业", ShadowToast.getTextOfLatestToast())
        // Without a server-side token the save is rejected: the login prompt is toasted and the
        // screen stays open.
        server.tokens.remove("t13800000073")
        add.findViewById<View>(R.id.tv_save).performClick()
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() == "请先登录" }
        assertFalse(add.isFinishing)
    }

    @Test
    @Config(qualifiers = "w320dp-h300dp")
    fun theLetterBarScrollsTheCurrentPageToTheLetter() {
        login("13800000074")
        val add = openAddConcern()
        val letters = add.findViewById<View>(R.id.lv_letter)
        val first = { (list(add, 0).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() }
        fun touch(letter: Char) {
            // Aims at the middle of the letter's slot, taking the bar as 26 equal slots from A to
            // Z. For example, G is index 6, so y = height × 6.5 / 26 = height / 4.
            val y = letters.height * (letter - 'A' + 0.5f) / 26
            letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, y, 0))
            shadowOf(add.mainLooper).idle()
        }
        assertEquals(0, first())
        touch('G')
        assertEquals(1, first())
        // Touching Z leaves the first visible row where G put it.
        touch('Z')
        assertEquals(1, first())
    }
}
