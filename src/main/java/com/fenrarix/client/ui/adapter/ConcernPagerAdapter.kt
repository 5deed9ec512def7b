/*
 * Serves fragments and tab titles from two lists that callers assign directly.
 */
package com.fenrarix.client.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/** Pages with titles, for a TabLayout. */
class ConcernPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    var fragments: List<Fragment>? = null
    var titles: List<String>? = null

    /**
     * The pager only asks for positions below getCount, which is 0 while fragments is null.
     */
    override fun getItem(position: Int) = fragments!![position]

    override fun getCount() = fragments?.size ?: 0

    /**
     * A position with no title gives null rather than an error.
     */
    override fun getPageTitle(position: Int) = titles?.getOrNull(position)
}
