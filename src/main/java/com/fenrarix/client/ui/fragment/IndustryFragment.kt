/*
 * Shows a pager of industry tabs. On initialize it fills the search bar from the stored config
 * JSON, configures the pager and the edit button, and then asks the presenter to load industries.
 * The presenter's callback, showIndustries, builds one label and one IndustryReportFragment per
 * industry, installs a new adapter and links the tab indicator to the pager. The edit button sends
 * the current tab names to another screen for a result, and an "index" extra in that result
 * selects the matching page.
 */
package com.fenrarix.client.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.fenrarix.client.R
import com.fenrarix.client.bean.BigInd
import com.fenrarix.client.bean.Config
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.BaseFragment
import com.fenrarix.client.ui.adapter.IndustryPagerAdapter
import com.fenrarix.client.ui.contract.IndustryContract
import com.fenrarix.client.util.ConfigStore
import com.fenrarix.client.util.setOnClick
import com.zchu.labelselection.Label
import kotlinx.android.synthetic.main.fragment_report.*

class IndustryFragment : BaseFragment<IndustryContract.Presenter, IndustryContract.View>(), IndustryContract.View {

    companion object {
        fun newInstance(): IndustryFragment {
            return IndustryFragment()
        }
    }

    override fun createPresenter(): IndustryContract.Presenter {
        return IndustryContract.Presenter(this)
    }

    private var tabLabels: MutableList<Label> = mutableListOf()
    private var fragments: MutableList<Fragment> = mutableListOf()
    val requestCode = 1001

    override fun getLayoutId(): Int {
        return R.layout.fragment_report
    }

    // The three setup steps run before loadIndustries, so the search bar, pager and button are
    // configured before any data is requested.
    override fun onInitialize() {
        setupSearch()
        setupViewPager()
        setupEditButton()

        (presenter as IndustryContract.Presenter).loadIndustries()
    }

    private fun setupSearch() {
        val configJson = ConfigStore.getConfigJson()
        // The search text and hint are set only when the stored JSON is non-empty and parses to a
        // non-null Config; otherwise the view keeps its layout defaults.
        if (!configJson.isNullOrEmpty()) {
            val config = JSON.parseObject(configJson, Config::class.java)
            if (config != null) {
                sv_search.setText(config.searchHotText)
                sv_search.setHint(config.searchTip)
            }
        }
    }

    private fun setupViewPager() {
        // Keeps up to 30 pages on each side of the current one alive, so moving between industry
        // tabs does not destroy and rebuild their fragments.
        vp_content.offscreenPageLimit = 30
    }

    private fun setupEditButton() {
        val edit = iv_edit_concern as ImageView
        edit.setOnClick {
            // tabLabels stays empty until showIndustries runs, so tapping before the industries
            // load launches nothing.
            if (!tabLabels.isEmpty()) {
                val bundle = Bundle()
                bundle.putStringArrayList("tabs", ArrayList(tabLabels.map { it.name }))
                Router.build("")
                        .withBundle(bundle)
                        .forResult(requestCode)
                        .start(this)
            }
        }
    }

    // Assigned only in showIndustries, so reading it before the first load throws.
    lateinit var adapter: IndustryPagerAdapter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // If the result has no "index" extra, the pager moves to page 0.
            vp_content.currentItem = data.getIntExtra("index", 0)
        }
    }

    override fun showIndustries(inds: List<BigInd>) {
        // Clearing both lists first means a repeated call replaces the tabs instead of appending
        // to them.
        tabLabels.clear()
        fragments.clear()
        inds.forEach {
            val label = Label(it.indId, it.indName)
            tabLabels.add(label)
        }
        // Fragments are built in the same order as the labels, so page i always matches tab i.
        tabLabels.forEach {
            val fragment = IndustryReportFragment.newInstance(it.id)
            fragments.add(fragment)
        }
        adapter = IndustryPagerAdapter(childFragmentManager)
        adapter.setData(fragments, tabLabels)
        vp_content.adapter = adapter

        // Linked after the adapter is set, so the indicator builds its tabs from the adapter's
        // pages.
        tl_indicator.setupWithViewPager(vp_content)
    }
}
