/*
 * Holds province, city and county ids as mutable strings, reset by clear() or copied from a Person
 * by updateFrom(), and turned into a display name by the AppInitializer instance.
 */
package com.fenrarix.client.ui.activity

import com.fenrarix.client.bean.Person
import com.fenrarix.client.util.AppInitializer

/**
 * 用于处理地点Address的数据类，包含地区通用属性和行为，如地区Id value对应的实际名称
 */
data class Address(var provinceId: String, var cityId: String, var countyId: String) {
    /**
     * 清除所有地址数据
     */
    fun clear() {
        provinceId = ""
        cityId = ""
        countyId = ""
    }

    /**
     * 从Person实体读取地址
     * @param person Person 用于更新地址的Person实体
     */
    fun updateFrom(person: Person) {
        provinceId = person.provinceId
        cityId = person.cityId
        countyId = person.countyId
    }

    /**
     * Each id goes through toIntSafe, so a blank or non-numeric id is passed as -1. The result is
     * null when AppInitializer.getInstance() returns null.
     */
    fun getRegionName():String?{
        return AppInitializer.getInstance()?.regionName(provinceId.toIntSafe(), cityId.toIntSafe(), countyId.toIntSafe())
    }
}
