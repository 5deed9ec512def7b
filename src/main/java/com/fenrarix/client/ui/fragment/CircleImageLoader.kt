/*
 * Loads a URL into a CircleImageView with Glide and shows the placeholder drawable until the image
 * arrives. It skips the memory cache but keeps disk caching, and returns early if the view's
 * context is a finishing FragmentActivity.
 */
package com.fenrarix.client.ui.fragment

import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.fenrarix.client.R
import com.fenrarix.client.widget.CircleImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

fun CircleImageView.loadCircleImage(url: String,@DrawableRes placeholder: Int = R.drawable.icon_default_header) {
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
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(placeholder)
            .into(this)
}
