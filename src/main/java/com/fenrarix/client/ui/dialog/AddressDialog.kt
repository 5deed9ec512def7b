/*
 * Shows region rows in a RecyclerView and walks the user down the CityBean tree one level per tap.
 * picked holds the chosen areas in order; its last entry decides whose children are listed next
 * and which parent id new rows carry. After three levels, or at an area with no children, it sends
 * the joined names and the ids to the listener and closes.
 */
package com.fenrarix.client.ui.dialog

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrarix.client.bean.CityBean
import com.fenrarix.client.bean.SelectCityBean
import com.fenrarix.client.ui.adapter.CityAdapter

/** Picks a region level by level: province, then city, then county. */
class AddressDialog(private val ctx: Context, private val cities: List<CityBean>) : DialogFragment(), CityAdapter.OnCitySelectedListener {

    interface OnAddressSelectedListener {
        fun onSelected(areaBean: CityBean, loc: String, provinceId: Int, cityId: Int, countryId: Int)
    }

    private var listener: OnAddressSelectedListener? = null
    private val adapter = CityAdapter(ctx)
    private val picked = mutableListOf<CityBean>()

    fun setOnAddressSelectedListener(l: OnAddressSelectedListener) {
        listener = l
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        adapter.listener = this
        showLevel(cities, 1)
        return RecyclerView(ctx).apply {
            layoutManager = LinearLayoutManager(ctx)
            adapter = this@AddressDialog.adapter
        }
    }

    private fun showLevel(list: List<CityBean>, type: Int) {
        adapter.items = list.map { SelectCityBean().apply { areaType = type; parentId = picked.lastOrNull()?.id ?: 0; areaId = it.id; name = it.name } }
    }

    override fun onCitySelected(bean: SelectCityBean) {
        // Looks the tapped id up among the last pick's children, or among the top-level list
        // before any pick; first throws if the id is absent.
        val area = (picked.lastOrNull()?.cities ?: cities).first { it.id == bean.areaId }
        picked.add(area)
        if (picked.size < 3 && area.cities.isNotEmpty()) {
            showLevel(area.cities, picked.size + 1)
            return
        }
        // Two padding zeros fill the ids when the pick ends early, e.g. picks 11 and 1101 give 11,
        // 1101, 0.
        val ids = picked.map { it.id } + listOf(0, 0)
        listener?.onSelected(area, picked.joinToString(" ") { it.name }, ids[0], ids[1], ids[2])
        dismiss()
    }
}
