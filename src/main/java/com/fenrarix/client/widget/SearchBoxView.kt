package com.fenrarix.client.widget

import android.app.Activity
import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.fenrarix.client.router.Router
import com.fenrarix.client.util.EventTracker
import com.fenrarix.client.util.click

/** A search entry showing the current text; a tap opens the search page and records where from. */
class SearchBoxView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var position = ""

    init {
        click {
            EventTracker.newEvent().event("search_box").label(position).send(context)
            Router.build("blzk://page/search").navigate(context as Activity)
        }
    }

    fun setPosition(position: String) {
        this.position = position
    }

    fun setBgResource(resId: Int) = setBackgroundResource(resId)
}
