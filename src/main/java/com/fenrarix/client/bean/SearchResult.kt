/*
 * Holds a search's policyCount next to its list of policy rows.
 */
package com.fenrarix.client.bean

class SearchResult {
    var policyCount = 0
    var policys: List<DataBean> = listOf()
}
