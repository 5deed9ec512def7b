/*
 * Loads a URL into an ImageView with Glide's default caching, returning early if the view's
 * context is a finishing FragmentActivity.
 */
package com.fenrarix.client.ui.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.loadImage(url: String) {
    //Activity或者Fragment已经销毁
    context?.let {
        if (it is FragmentActivity) {
            if (it.isFinishing) return
        } else if (it is Fragment) {
            if (it.isDetached) return
        }
    }
    Glide.with(context)
            .load(url)
            .into(this)
}
