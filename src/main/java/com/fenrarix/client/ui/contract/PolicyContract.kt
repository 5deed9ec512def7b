/*
 * Serves the policy detail screen: its detail, recommended policies, track, and the user's praise
 * and collect state. Each presenter method posts the policy id to one backend path and calls one
 * of a matching pair of View callbacks, with the failure message passed through a method
 * reference. Praise and collect each have a check call that reads a boolean, plus one call that
 * sets the mark and one that clears it.
 */
package com.fenrarix.client.ui.contract

import com.fenrarix.client.bean.PolicyBean
import com.fenrarix.client.bean.PolicyDetailBean
import com.fenrarix.client.ui.BasePresenter
import com.fenrarix.client.ui.BaseView

interface PolicyContract {

    interface PolicyView : BaseView {
        fun onGetPolicyDetailFail(msg: String)
        fun onGetPolicyDetailSuccess(detail: PolicyDetailBean?)
        fun onGetRecommendPolicyListFail(msg: String)
        fun onGetRecommendPolicyListSuccess(list: List<PolicyBean>?)
        fun onPolicyIsPraiseSuccess(isPraise: Boolean)
        fun onPolicyIsPraiseFail(msg: String)
        fun onPolicyPraiseSuccess()
        fun onUnPraisePolicySuccess()
        fun onPolicyPraiseFail(msg: String)
        fun onUnPraisePolicyFail(msg: String)
        fun onPolicyIsCollectSuccess(isCollect: Boolean)
        fun onPolicyIsCollectFail(msg: String)
        fun onPolicyCollectSuccess()
        fun onUnCollectPolicySuccess()
        fun onPolicyCollectFail(msg: String)
        fun onUnCollectPolicyFail(msg: String)
        fun onGetPolicyTrackFail(msg: String?)
        fun onGetPolicyTrackSuccess(data: List<PolicyBean>?)
    }

    class PolicyPresenter(view: PolicyView) : BasePresenter<PolicyView>(view) {

        fun loadPolicyDetail(id: String) = request("api/policyDetail", mapOf("id" to id), view::onGetPolicyDetailFail) {
            view.onGetPolicyDetailSuccess(it.getObject("data", PolicyDetailBean::class.java))
        }

        fun loadRecommendPolicyList(id: String) = request("api/policyRecommend", mapOf("id" to id), view::onGetRecommendPolicyListFail) {
            // getJSONArray gives null when data is missing, and the ?. then passes null to the
            // view rather than an empty list.
            view.onGetRecommendPolicyListSuccess(it.getJSONArray("data")?.toJavaList(PolicyBean::class.java))
        }

        fun checkPraise(id: String) = request("api/isPraised", mapOf("id" to id), view::onPolicyIsPraiseFail) {
            // getBooleanValue turns a missing or null data field into false, so an absent answer
            // reads as not praised.
            view.onPolicyIsPraiseSuccess(it.getBooleanValue("data"))
        }

        fun praisePolicy(id: String) = request("api/praisePolicy", mapOf("id" to id), view::onPolicyPraiseFail) {
            view.onPolicyPraiseSuccess()
        }

        fun unPraisePolicy(id: String) = request("api/unPraisePolicy", mapOf("id" to id), view::onUnPraisePolicyFail) {
            view.onUnPraisePolicySuccess()
        }

        fun checkCollect(id: String) = request("api/isCollected", mapOf("id" to id), view::onPolicyIsCollectFail) {
            // Read like checkPraise: a missing data field means not collected.
            view.onPolicyIsCollectSuccess(it.getBooleanValue("data"))
        }

        fun collectPolicy(id: String) = request("api/collectPolicy", mapOf("id" to id), view::onPolicyCollectFail) {
            view.onPolicyCollectSuccess()
        }

        fun unCollectPolicy(id: String) = request("api/unCollectPolicy", mapOf("id" to id), view::onUnCollectPolicyFail) {
            view.onUnCollectPolicySuccess()
        }

        fun loadPolicyTrack(id: String) = request("api/policyTrack", mapOf("id" to id), view::onGetPolicyTrackFail) {
            // Parsed like the recommended list; missing data reaches onGetPolicyTrackSuccess as
            // null.
            view.onGetPolicyTrackSuccess(it.getJSONArray("data")?.toJavaList(PolicyBean::class.java))
        }
    }
}
