/*
 * Shows the share layout and turns a tap on one of three channel views into a channel number for
 * the listener, then closes.
 */
package com.fenrarix.client.ui.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrarix.client.R
import com.fenrarix.client.util.click
import kotlinx.android.synthetic.main.dialog_share.*

/** Picks the share channel: 0 a WeChat chat, 1 the moments, 2 the favourites. */
class ShareDialog : DialogFragment() {

    interface OnShareListener {
        fun onShare(channel: Int)
    }

    private var listener: OnShareListener? = null

    fun setOnShareListener(listener: OnShareListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.dialog_share, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The channel is the view's index in this list, so reordering it changes the numbers the
        // listener gets: session 0, timeline 1, favourite 2.
        listOf(tv_share_session, tv_share_timeline, tv_share_favorite).forEachIndexed { channel, tv ->
            tv.click {
                listener?.onShare(channel)
                dismiss()
            }
        }
        // Cancel closes without calling the listener.
        tv_share_cancel.click { dismiss() }
    }
}
