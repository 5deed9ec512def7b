/*
 * Lets the user tick entries on two tabbed pages, each an AddConcernFragment built with type 1 or
 * 2, and sends the choices to the presenter. initPage builds the pager and then calls load. The
 * presenter's answer comes back through onGetInfoSuccess, which hands the same bean to every page.
 * Save gathers each page's checked names by type and calls save. On success the screen sets
 * RESULT_OK and closes; on failure it only shows the message and stays open.
 */
package com.fenrarix.client.ui.activity

import android.app.Activity
import android.view.View
import com.fenrarix.client.R
import com.fenrarix.client.bean.AttentionInfoBean
import com.fenrarix.client.ui.BaseActivity
import com.fenrarix.client.ui.adapter.ConcernPagerAdapter
import com.fenrarix.client.ui.contract.AddConcernContract
import com.fenrarix.client.ui.fragment.AddConcernFragment
import com.fenrarix.client.util.click
import com.jumei.usercenter.component.widget.LetterView
import kotlinx.android.synthetic.main.activity_add_concern.*

class AddConcernActivity : BaseActivity<AddConcernContract.Presenter, AddConcernContract.View>(), AddConcernContract.View {

    var adapter: ConcernPagerAdapter? = null

    override fun createPresenter() = AddConcernContract.Presenter(this)

    override fun initPage() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        iv_back.click {
            finish()
        }
        tv_save.click {
            submit()
        }
        // With only two pages, a limit of 2 keeps both pages retained while the user switches
        // between tabs.
        vp_content.offscreenPageLimit = 2
        adapter = ConcernPagerAdapter(supportFragmentManager).apply {
            // The list order is the page order, which jumpToLetter relies on when it indexes
            // fragments by vp_content.currentItem.
            fragments = listOf(AddConcernFragment.newInstance(1), AddConcernFragment.newInstance(2))
            titles = listOf("部门", "行业")
        }
        vp_content.adapter = adapter
        tl_indicator.setupWithViewPager(vp_content)
        // The string handed to a() goes to jumpToLetter, which affects only the page now shown.
        lv_letter.setCallBack(object : LetterView.a {
            override fun a(str: String) {
                jumpToLetter(str)
            }
        })
        mPresenter.load()
    }

    private fun submit() {
        // Both lists default to empty, so a page whose getCheckedNames() is null still sends an empty
        // list to save().
        var depts: List<String> = arrayListOf()
        var trades: List<String> = arrayListOf()
        adapter?.fragments?.forEach {
            if (it is AddConcernFragment) {
                // Type 1 fills depts and type 2 fills trades. Any other type is skipped, and if
                // two pages shared a type the later one in the list would win.
                when (it.type) {
                    1 -> {
                        it.getCheckedNames()?.let {
                            depts = it
                        }
                    }
                    2 -> {
                        it.getCheckedNames()?.let {
                            trades = it
                        }
                    }
                }
            }
        }
        mPresenter.save(depts, trades)
    }

    override fun onGetInfoSuccess(bean: AttentionInfoBean?) {
        bean?.run { showInfo(this) }
    }

    override fun onSaveInfoSuccess() {
        toast("保存成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onSaveInfoFail(s: String?) {
        s?.let { toast(it) }
    }

    private fun showInfo(bean: AttentionInfoBean) {
        adapter?.fragments?.forEach {
            if (it is AddConcernFragment) {
                it.showAttentionInfo(bean)
            }
        }
    }

    private fun jumpToLetter(str: String) {
        (adapter?.fragments?.get(vp_content.currentItem) as? AddConcernFragment)?.scrollToItem(str)
    }

    override fun getLayoutId() = R.layout.activity_add_concern
}
