/*
 * Serves a replaceable fragment list to a pager, with no page titles.
 */
package com.fenrarix.client.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private var fragments: List<Fragment> = listOf()

    /**
     * Replaces the pages and tells the pager to refresh its count.
     */
    fun setFragments(list: ArrayList<Fragment>) {
        fragments = list
        notifyDataSetChanged()
    }

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size
}
