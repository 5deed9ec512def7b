package com.fenrarix.client.bean

/** A row of the policy and article lists; route opens it, the share fields share it. */
class DataBean {
    var title = ""
    var author: String? = null
    var releaseDate: String? = null
    var isTop = false
    var haveBlxz = false
    var blxz: String? = null
    var relData: List<Rel> = listOf()
    var route = ""
    var image = ""
    var isOrg = false
    var isNeedPay = false
    var emotion: String? = null
    var shareUrl: String? = null
    var summary: String? = null

    class Rel {
        var name = ""
        var route = ""
    }
}
