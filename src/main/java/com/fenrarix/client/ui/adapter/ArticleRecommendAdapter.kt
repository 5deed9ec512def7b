/*
 * Shows recommended articles in a RecyclerView, each row with an image, a title, an author line
 * and a pay marker. Callers replace the whole list through setArticles, which redraws every row.
 * onBindViewHolder looks up the row's views by id and fills them from the article at that
 * position. Taps pass the bound article to the optional listener, so nothing happens if no
 * listener is set.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrarix.client.R
import com.fenrarix.client.bean.ArticleBean
import com.fenrarix.client.ui.fragment.loadImage
import com.fenrarix.client.util.bindClick
import com.fenrarix.client.widget.RoundAngleImageView

class ArticleRecommendAdapter(private val context: Context) : RecyclerView.Adapter<ArticleRecommendAdapter.ArticleViewHolder>() {
    /**
     * The adapter keeps its own list: setArticles copies the given items into it, so later changes
     * to the caller's list do not reach the adapter.
     */
    private val articles = mutableListOf<ArticleBean>()
    var listener: OnArticleClickListener? = null

    override fun onCreateViewHolder(p0: ViewGroup?, p1: Int): ArticleViewHolder =
            ArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article_detail_recommend, p0, false))

    fun setArticles(items: List<ArticleBean>) {
        articles.clear()
        articles.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = articles.size

    override fun onBindViewHolder(p0: ArticleViewHolder?, p1: Int) {
        if (p0 == null) return
        val article = articles[p1]
        loadImage(p0.itemView.findViewById<RoundAngleImageView>(R.id.iv_recommend_icon), article.image)
        p0.itemView.findViewById<TextView>(R.id.tv_recommend_title).text = article.title
        // For original articles the line starts with 原创, which is two characters, so the span from
        // 0 to 2 colors just that prefix; for example, author A and date D give 原创    A    D.
        p0.itemView.findViewById<TextView>(R.id.tv_recommend_author).text = if (article.isOrg) {
            SpannableString("原创    ${article.author}    ${article.releaseDate}").also {
                it.setSpan(ForegroundColorSpan(Color.parseColor("#FF28B18A")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } else {
             SpannableString("${article.author}    ${article.releaseDate}")
        }
        p0.itemView.findViewById<TextView>(R.id.tv_needPay).setVisible(article.isNeedPay)
        // The click is registered on every bind and captures this position's article, so the
        // listener receives the article that is shown.
        p0.itemView.bindClick {
            listener?.onArticleClick(article)
        }
    }

    interface OnArticleClickListener {
        fun onArticleClick(article: ArticleBean)
    }

    class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
