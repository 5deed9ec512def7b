package com.fenrarix.client.bean

/** A policy in the recommend list and the track; route opens it. */
class PolicyBean {
    var title = ""
    var author: String? = null
    var releaseDate: String? = null
    var route = ""
}
