package com.fenrarix.client.bean

/** A region: a province holds its cities in cities, a city its counties. */
class CityBean {
    var id = 0
    var name = ""
    var cities: List<CityBean> = listOf()
}
