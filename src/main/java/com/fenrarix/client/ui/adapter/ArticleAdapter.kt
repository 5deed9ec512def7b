/*
 * Fills BaseDataAdapter's item rows with CardBinder's article cards and passes card taps out as
 * route strings.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenrarix.client.R
import com.fenrarix.client.bean.DataBean

/** Article rows; a tap gives the row's route. */
class ArticleAdapter(context: Context) : BaseDataAdapter(context) {

    interface OnArticleClickListener {
        fun onClick(id: String)
    }

    fun setOnItemClickListener(listener: OnArticleClickListener) {
        // Wraps the caller's listener as the shared routeListener, so the value named id that
        // onClick gets is the card's route.
        routeListener = object : CardBinder.OnRouteClickListener {
            override fun onRouteClick(route: String) = listener.onClick(route)
        }
    }

    override fun createItemHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder =
            CardBinder.ArticleCardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article, group, false))

    override fun bindItemHolder(holder: RecyclerView.ViewHolder, item: DataBean, position: Int) {
        // The cast holds because createItemHolder here only makes ArticleCardViewHolder.
        CardBinder.bindArticleItem(holder as CardBinder.ArticleCardViewHolder, item, routeListener)
    }
}
