package com.fenrarix.client.ui.fragment

import android.os.Bundle
import android.view.View
import com.fenrarix.client.ui.BaseFragment

/** A list page: once its view is set up it shows what it has cached. */
abstract class BaseListFragment : BaseFragment() {

    open fun loadCachedData() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadCachedData()
    }
}
