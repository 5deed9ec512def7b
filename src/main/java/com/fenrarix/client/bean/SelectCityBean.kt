package com.fenrarix.client.bean

/** A chosen region: areaType 1 province, 2 city, 3 county; parentId is the region it lies in. */
class SelectCityBean {
    var areaType = 0
    var parentId = 0
    var areaId = 0
    var name: String? = null
}
