package com.fenrarix.client.bean

/** A policy's detail page: policyType 0 is a draft; each flag turns on an entry and its route. */
class PolicyDetailBean {
    var orgContentUrl: String? = null
    var title: String? = null
    var pubAgency: String? = null
    var themeMold: String? = null
    var pubWord: String? = null
    var writtenDate: String? = null
    var releaseDate: String? = null
    var shareUrl: String? = null
    var summary: String? = null
    var policyType = 0
    var isUnscramble = false
    var isAskAd = false
    var isPolicyVein = false
    var isNews = false
    var isOrgPolicy = false
    var policyMindRoute: String? = null
    var unscrambleRoute: String? = null
    var askAdRoute: String? = null
    var orgPolicyRoute: String? = null
    var newsRoute: String? = null
}
