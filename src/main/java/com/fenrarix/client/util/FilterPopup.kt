/*
 * Builds the option list for one filter and puts it into a container the caller supplies. The
 * government and year filters go through showList as a plain column of text rows. The area filter
 * flattens provinces and their cities into rows for a RecyclerView driven by CityAdapter. Every
 * variant ends in put, which empties the container first, so showing another filter replaces the
 * previous list. The caller keeps no handle to these views: a choice reaches it only through the
 * listener, carrying the item that backs the tapped row.
 */
package com.fenrarix.client.util

import android.app.Activity
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrarix.client.R
import com.fenrarix.client.bean.CityBean
import com.fenrarix.client.bean.Config
import com.fenrarix.client.bean.SelectCityBean
import com.fenrarix.client.ui.adapter.CityAdapter

/** Shows one filter's choices in the container (replacing what it showed); a tap tells the listener. */
object FilterPopup {

    interface OnGovSelectListener {
        fun onGovSelected(select: Config.Govs)
    }

    interface OnYearSelectListener {
        fun onYearSelected(select: Config.Years)
    }

    interface OnAreaSelectListener {
        fun onAreaSelected(select: SelectCityBean)
    }

    /**
     * The row label is gov, or an empty string when gov is null. The highlighted row is the first
     * whose govId matches; when nothing matches the index is -1 and no row is highlighted.
     */
    fun show(a: Activity, container: ViewGroup, items: List<Config.Govs>, selected: Config.Govs, l: OnGovSelectListener) =
            showList(a, container, items.map { it.gov ?: "" }, items.indexOfFirst { it.govId == selected.govId }) { l.onGovSelected(items[it]) }

    /**
     * Years are matched by their year value. The tapped index is mapped back into the same list,
     * so rows and items stay in one order.
     */
    fun show(a: Activity, container: ViewGroup, items: List<Config.Years>, selected: Config.Years, l: OnYearSelectListener) =
            showList(a, container, items.map { it.year }, items.indexOfFirst { it.year == selected.year }) { l.onYearSelected(items[it]) }

    /** All regions first, then each province followed by its cities. */
    fun show(a: Activity, container: ViewGroup, items: List<CityBean>, selected: SelectCityBean, l: OnAreaSelectListener) {
        // The leading row sets only its name, so its areaType and areaId keep whatever defaults
        // SelectCityBean has.
        val rows = mutableListOf(SelectCityBean().apply { name = "全部地区" })
        items.forEach { p ->
            rows.add(SelectCityBean().apply { areaType = 1; areaId = p.id; name = p.name })
            // City rows carry their province's id as parentId, which province rows leave unset.
            p.cities.forEach { c -> rows.add(SelectCityBean().apply { areaType = 2; parentId = p.id; areaId = c.id; name = c.name }) }
        }
        val adapter = CityAdapter(a)
        adapter.items = rows
        adapter.listener = object : CityAdapter.OnCitySelectedListener {
            override fun onCitySelected(bean: SelectCityBean) = l.onAreaSelected(bean)
        }
        val rv = RecyclerView(a)
        rv.layoutManager = LinearLayoutManager(a)
        rv.adapter = adapter
        // When no row matches, indexOfFirst gives -1, and max turns that into 0 so the list starts
        // at the top.
        rv.scrollToPosition(Math.max(0, rows.indexOfFirst { it.areaId == selected.areaId }))
        put(container, rv)
    }

    private fun showList(a: Activity, container: ViewGroup, names: List<String>, selected: Int, onSelect: (Int) -> Unit) {
        val list = LinearLayout(a)
        list.orientation = LinearLayout.VERTICAL
        names.forEachIndexed { i, name ->
            val tv = TextView(a)
            tv.text = name
            tv.gravity = Gravity.CENTER_VERTICAL
            tv.setPadding(DensityUtil.dpToPx(16f), 0, 0, 0)
            // Only the row whose index equals selected gets the accent colour, so -1 highlights
            // none.
            tv.setTextColor(if (i == selected) ContextCompat.getColor(a, R.color.color_1d) else Color.parseColor("#333333"))
            tv.click { onSelect(i) }
            list.addView(tv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(44f)))
        }
        put(container, list)
    }

    private fun put(container: ViewGroup, content: ViewGroup) {
        content.setBackgroundColor(Color.WHITE)
        container.removeAllViews()
        container.addView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
