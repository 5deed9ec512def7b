/*
 * Holds an article's title, author, date, text and share values.
 */
package com.fenrarix.client.bean

class ArticleDetail {
    var title = ""
    var author = ""
    var releaseDate = ""
    var content = ""
    var shareUrl = ""
    var shareTitle = ""
    var shareDesc = ""
}
