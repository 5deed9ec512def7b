/*
 * A click callback that, when invoked with any view, passes its city to the adapter's listener, if
 * one is set.
 */
package com.fenrarix.client.ui.adapter

import android.view.View
import com.fenrarix.client.bean.SelectCityBean

class CityClickHandler(private val bean: SelectCityBean, val adapter: CityAdapter, val position: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        adapter.listener?.onCitySelected(bean)
    }

}
