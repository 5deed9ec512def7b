/*
 * Holds two lists, gov and ind, whose entries each carry a name, an id and an isAtt flag, plus the
 * counts govLimit and indLimit.
 */
package com.fenrarix.client.bean

class AttentionInfoBean {
    var gov: List<Gov> = listOf()
    var ind: List<Ind> = listOf()
    var govLimit = 0
    var indLimit = 0

    class Gov {
        var govName = ""
        var govId = 0
        var isAtt = false
    }

    class Ind {
        var indName = ""
        var indId = 0
        var isAtt = false
    }
}
