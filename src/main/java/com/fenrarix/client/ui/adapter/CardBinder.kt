/*
 * Stateless helpers fill prebuilt view holders for policy, article and emotion cards from a
 * DataBean, so one list can mix card types. Each holder class finds its views once, when it is
 * constructed. Each bind method writes the fields it owns and registers clicks that pass a route
 * string to the optional OnRouteClickListener, so a null listener makes taps do nothing. The
 * policy and article cards share the pinned-title logic in buildTopTitle.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrarix.client.bean.DataBean
import com.fenrarix.client.ui.fragment.loadImage
import com.fenrarix.client.util.DensityUtil
import com.fenrarix.client.util.click
import com.fenrarix.client.widget.RoundAngleImageView
import com.fenrarix.client.widget.TopBadgeSpan
import com.fenrarix.sdk.R

/**
 * 将不同类型的 View 与样式的绑定
 */
object CardBinder {

    fun setHolderVisible(holder: PlainViewHolder, visible: Boolean) {
        holder.itemView.setVisible(visible)
    }

    // 政策列表项
    fun bindPolicyItem(holder: PolicyViewHolder, context: Context, data: DataBean, listener: OnRouteClickListener?) {
        holder.department.text = data.author
        holder.time.text = data.releaseDate
        holder.title.text = buildTopTitle(data.isTop, data.title)
        // blxzText is written only when the layout is shown; when haveBlxz is false, a recycled
        // holder keeps its old text, but that text sits in a GONE layout.
        holder.blxzLayout.setVisibility(if (data.haveBlxz) View.VISIBLE else View.GONE)
        if (data.haveBlxz) {
            holder.blxzText.text = data.blxz
        }
        // Holders are recycled, so tags from the previous bind must be cleared first, or they
        // would pile up on each rebind.
        holder.relLayout.removeAllViews()
        if (data.relData.isNotEmpty()) {
            for (rel in data.relData) {
                // One tag TextView is added per related item: a name X renders as #X# with a 10dp
                // right margin, and tapping it opens that item's route rather than the card's
                // route.
                val tv = TextView(context)
                tv.text = "#${rel.name}#"
                tv.setTextColor(Color.parseColor("#666666"))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.setMargins(0, 0, DensityUtil.dpToPx(10F), 0)
                holder.relLayout.addView(tv, lp)
                tv.click {
                    listener?.onRouteClick(rel.route)
                }
            }
        }
        holder.relLayout.setVisible(data.relData.isNotEmpty())
        holder.itemView.click {
            listener?.onRouteClick(data.route)
        }

    }

    /**
     * 置顶 is two characters, so TopBadgeSpan covers exactly that prefix; a title T becomes 置顶T when
     * isTop is true and is returned unchanged otherwise.
     */
    private fun buildTopTitle(isTop: Boolean, title: String): CharSequence = if (isTop) {
        SpannableString("置顶$title").also { ss ->
            ss.setSpan(TopBadgeSpan(), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    } else {
        title
    }

    // 文章列表项
    fun bindArticleItem(holder: ArticleCardViewHolder, data: DataBean, listener: OnRouteClickListener?) {
        holder.icon.loadImage(data.image)
        holder.title.text = buildTopTitle(data.isTop, data.title)
        // The 原创 prefix is colored over characters 0 to 2 only for original articles; author and
        // date are separated by four spaces.
        holder.author.text = if (data.isOrg) {
            SpannableString("原创    ${data.author}    ${data.releaseDate}").also {
                it.setSpan(ForegroundColorSpan(Color.parseColor("#FF28B18A")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } else {
            SpannableString("${data.author}    ${data.releaseDate}")
        }
        holder.needPay.setVisible(data.isNeedPay)
        holder.itemView.click {
            listener?.onRouteClick(data.route)
        }
    }

    // 带情感标签的列表项，未知标签用默认的灰色
    fun bindEmotionItem(holder: EmotionViewHolder, data: DataBean, listener: OnRouteClickListener?) {
        holder.title.text = data.title
        holder.author.text = data.author
        // The label is matched as an exact string: 严厉 takes the second color, while an empty or
        // misspelled label falls to else. The color is set before the text, so both are refreshed
        // on each bind.
        when (data.emotion) {
            "鼓励" -> holder.emotion.setTextColor(Color.parseColor("#FF28B18A"))
            "严厉" -> holder.emotion.setTextColor(Color.parseColor("#FFF04864"))
            "中立" -> holder.emotion.setTextColor(Color.parseColor("#FF1890FF"))
            else -> holder.emotion.setTextColor(Color.parseColor("#666666"))
        }
        holder.emotion.text = data.emotion
        holder.time.text = data.releaseDate
        holder.itemView.click {
            listener?.onRouteClick(data.route)
        }
    }

    class PlainViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Every id must exist in the inflated layout, because a missing view fails when it is assigned
     * to these non-null fields.
     */
    class PolicyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val department: TextView = view.findViewById(com.fenrarix.client.R.id.tv_department)
        val time: TextView = view.findViewById(com.fenrarix.client.R.id.tv_time)
        val title: TextView = view.findViewById(R.id.tv_title)
        val relLayout: LinearLayout = view.findViewById(com.fenrarix.client.R.id.layout_policy_rel)
        val blxzLayout: ConstraintLayout = view.findViewById(com.fenrarix.client.R.id.cl_blxz)
        val blxzText: TextView = view.findViewById(com.fenrarix.client.R.id.tv_blxz_text)
    }

    class ArticleCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: RoundAngleImageView = view.findViewById(com.fenrarix.client.R.id.iv_recommend_icon)
        val title: TextView = view.findViewById(com.fenrarix.client.R.id.tv_recommend_title)
        val author: TextView = view.findViewById(com.fenrarix.client.R.id.tv_recommend_author)
        val needPay: TextView = view.findViewById(com.fenrarix.client.R.id.tv_needPay)
    }

    class EmotionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
        val author: TextView = view.findViewById(com.fenrarix.client.R.id.tv_author)
        val emotion: TextView = view.findViewById(com.fenrarix.client.R.id.tv_emotion)
        val time: TextView = view.findViewById(com.fenrarix.client.R.id.tv_time)
    }

    /**
     * Receives the route string of the tapped card or related tag.
     */
    interface OnRouteClickListener {
        fun onRouteClick(route: String)
    }
}
