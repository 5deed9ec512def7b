/*
 * Shows an outline list for one policy, filtered by three tabs and collapsible to a short view.
 * Loaded items pile up in skeletons. Each tab change, expand or collapse re-runs filterSkeletons
 * for the current tab. That passes through updateList, which trims the list and frames it between
 * two boundary entries before the adapter gets it. loadSkeletons is open so a subclass can change
 * how data is requested, and the presenter reports back through showSkeletons or showEmpty.
 */
package com.fenrarix.client.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.fenrarix.client.R
import com.fenrarix.client.bean.Skeleton
import com.fenrarix.client.router.Router
import com.fenrarix.client.ui.BaseFragment
import com.fenrarix.client.ui.adapter.SkeletonAdapter
import com.fenrarix.client.ui.adapter.setVisible
import com.fenrarix.client.ui.contract.SkeletonContract
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.fragment_skeleton.*

open class PolicySkeletonFragment : BaseFragment<SkeletonContract.Presenter, SkeletonContract.View>(), SkeletonContract.View {

    companion object {
        fun newInstance(policyId: String): PolicySkeletonFragment {
            val fragment = PolicySkeletonFragment()
            val bundle = Bundle()
            bundle.putString("policy_id", policyId)
            fragment.arguments = bundle

            return fragment
        }
    }

    // A missing policy_id argument falls back to an empty string.
    private val policyId by lazy { arguments.getString("policy_id", "") }
    // Holds every loaded item unfiltered; the adapter only ever receives filtered, trimmed copies.
    private val skeletons = mutableListOf<Skeleton>()
    val adapter by lazy { SkeletonAdapter(mutableListOf()) }

    override fun createPresenter(): SkeletonContract.Presenter {
        return SkeletonContract.Presenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skeleton
    }

    override fun onInitialize() {
        setupTabs()
        setupList()
    }

    private fun setupTabs() {
        stl.setTabData(arrayOf("", "", ""))
        stl.setOnTabSelectListener(object : OnTabSelectListener {

            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                filterSkeletons(position)
            }

        })
    }

    private fun filterSkeletons(type: Int) {
        // Tab 0 shows everything, tab 1 only items with policyLevelType 0, and tab 2 every other
        // level type; any other position falls back to everything.
        val list = when(type) {
            0 -> skeletons
            1 -> skeletons.filter { it.policyLevelType == 0 }.toMutableList()
            2 -> skeletons.filter { it.policyLevelType != 0 }.toMutableList()
            else -> skeletons
        }

        updateList(list)
    }

    private fun setupList() {
        rv_content.adapter = adapter
        rv_content.layoutManager = LinearLayoutManager(activity)

        adapter.setListener(object : SkeletonAdapter.Listener {
            override fun onExpand() {
                // The expanded flag must change before refiltering, because updateList reads it to
                // decide whether to trim.
                adapter.setExpanded(true)
                filterSkeletons(stl.currentTab)
            }

            override fun onCollapse() {
                adapter.setExpanded(false)
                filterSkeletons(stl.currentTab)
            }

            override fun onRouteClick(route: String) {
                Router.build(route).start(activity)
            }
        })

        // The load is requested only after the adapter and listener are attached.
        loadSkeletons()
    }

    open fun loadSkeletons() {
        (presenter as SkeletonContract.Presenter).loadSkeletons(policyId)
    }

    override fun showSkeletons(list: List<Skeleton>) {
        stl.setVisible(true)
        // Appends instead of replacing, so each call adds to what earlier calls loaded.
        skeletons.addAll(list)
        updateList(skeletons)
    }

    override fun showEmpty() {
        ev_empty.setVisibility(View.VISIBLE)
    }

    // A fresh list on each call holding the two boundary entries; updateList inserts the data
    // between them.
    private fun defaultSkeletons(): MutableList<Skeleton> = mutableListOf(Skeleton(true, false), Skeleton(false, true))

    // When collapsed, at most 10 entries are shown between the two boundary entries
    private fun updateList(list: List<Skeleton>) {
        // The inner expression is the same as take(10). For example, collapsed with 25 items, 10
        // are kept and the adapter gets 12 entries; with 4 items, all 4 are kept and it gets 6.
        val data = if(!adapter.isExpanded()) {
            list.take(if(list.count() <= 10) list.count() else 10).toMutableList()
        } else {
            list
        }
        val newList = defaultSkeletons()
        // Index 1 puts the data after the first boundary entry and before the second.
        newList.addAll(1, data)

        adapter.setData(newList)
    }

}
