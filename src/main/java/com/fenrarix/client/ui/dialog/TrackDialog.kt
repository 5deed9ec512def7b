/*
 * Builds its rows in code from the list given at construction: a vertical LinearLayout with one
 * TextView per PolicyBean.
 */
package com.fenrarix.client.ui.dialog

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrarix.client.bean.PolicyBean
import com.fenrarix.client.util.DensityUtil

/** A policy's track: the policies of its history, one row each (date and title). */
class TrackDialog() : DialogFragment() {

    /**
     * Set only by the two-argument constructor; an empty list gives a padded panel with no rows.
     */
    private var data: List<PolicyBean> = listOf()

    constructor(ctx: Context, data: List<PolicyBean>) : this() {
        this.data = data
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pad = DensityUtil.dpToPx(12f)
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            data.forEach {
                addView(TextView(context).apply {
                    // A null release date becomes an empty string, so that row starts with the two
                    // spaces and then the title.
                    text = "${it.releaseDate ?: ""}  ${it.title}"
                    setPadding(0, pad / 2, 0, pad / 2)
                })
            }
        }
    }
}
