/*
 * Shows a checkable list of either gov or ind entries from an AttentionInfoBean, with each row
 * keyed by a letter, chosen by the TYPE argument that newInstance stores and initView reads.
 * initView must run first, because showAttentionInfo, scrollToItem and getCheckedNames all go
 * through the adapter and layout manager it creates. Until then they do nothing or return null.
 */
package com.fenrarix.client.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import com.fenrarix.client.R
import com.fenrarix.client.bean.AttentionInfoBean
import com.fenrarix.client.ui.BaseFragment
import com.fenrarix.client.ui.adapter.AddConcernAdapter
import com.fenrarix.client.ui.contract.AddConcernContract
import com.fenrarix.client.util.PinyinUtils
import kotlinx.android.synthetic.main.fragment_add_concern.*

class AddConcernFragment : BaseFragment(), AddConcernContract.View {

    // Stays 1 until initView reads the argument. Type 1 selects the gov entries and type 2 the ind
    // entries.
    var type = 1
        private set

    private var adapter: AddConcernAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    override fun getLayoutId(): Int = R.layout.fragment_add_concern

    override fun createPresenter(): AddConcernContract.Presenter = AddConcernContract.Presenter(this)

    override fun initView() {
        // A missing TYPE key yields 0, which matches neither branch in showAttentionInfo, so the
        // adapter would receive an empty list.
        type = arguments.getInt("TYPE")
        adapter = AddConcernAdapter(activity)
        layoutManager = LinearLayoutManager(activity)
        rv_content.adapter = adapter
        rv_content.layoutManager = layoutManager
    }

    fun showAttentionInfo(attentionInfoBean: AttentionInfoBean) {
        val list = arrayListOf<AddConcernAdapter.Item>()
        when (type) {
            1 -> {
                for (bean in attentionInfoBean.gov) {
                    list.add(AddConcernAdapter.Item(getFirstLetter(bean.govName), bean.govId, bean.govName, bean.isAtt))
                }
                adapter?.apply {
                    setLimit(attentionInfoBean.govLimit)
                    setTitle("部门")
                }
            }
            2 -> {
                for (bean in attentionInfoBean.ind) {
                    list.add(AddConcernAdapter.Item(getFirstLetter(bean.indName), bean.indId, bean.indName, bean.isAtt))
                }
                adapter?.apply {
                    setLimit(attentionInfoBean.indLimit)
                    setTitle("行业")
                }
            }
        }
        adapter?.setData(list)
    }

    // Needs a non-empty pinyin result because index 0 is taken. If toPinyin returns "abc", this
    // gives "A".
    private fun getFirstLetter(name: String): String = PinyinUtils.toPinyin(name)[0].toString().toUpperCase()

    fun scrollToItem(str: String) {
        val list = adapter?.items ?: return
        // Scans in list order and stops at the first item whose letter matches, placing that row
        // at the top. A letter with no match leaves the scroll position unchanged.
        list.forEachIndexed { index, item ->
            if (TextUtils.equals(str, item.letter)) {
                layoutManager?.scrollToPositionWithOffset(index, 0)
                return
            }
        }
    }

    fun getCheckedNames(): List<String>? {
        // Returns null before initView has created the adapter. Otherwise it returns the names of
        // the checked items in list order.
        val list = adapter?.items ?: return null
        return list.filter { it.isChecked }.map { it.name }.toMutableList()
    }

    companion object Factory {
        fun newInstance(type: Int): AddConcernFragment {
            val fragment = AddConcernFragment()
            fragment.arguments = Bundle().apply { putInt("TYPE", type) }
            return fragment
        }
    }
}
