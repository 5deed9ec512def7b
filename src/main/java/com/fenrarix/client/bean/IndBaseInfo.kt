/*
 * Holds a report's title, industry name, text and the three fields its share uses.
 */
package com.fenrarix.client.bean

/** An industry report. */
class IndBaseInfo {
    var title = ""
    var indName = ""
    var content = ""
    var shareUrl = ""
    var shareTitle = ""
    var shareDesc = ""
}
