/*
 * Holds search settings: the hot text, the gov and year lists, and a nullable text for no results.
 */
package com.fenrarix.client.bean

class Config {
    var searchHotText = ""
    var searchGovs: List<Govs> = listOf()
    var searchYears: List<Years> = listOf()
    var noSearchRresult: String? = null

    class Govs {
        var govId = 0
        var gov: String? = null
    }

    class Years {
        var year = ""
    }
}
