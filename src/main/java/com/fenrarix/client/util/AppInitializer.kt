package com.fenrarix.client.util

import com.alibaba.fastjson.JSON
import com.fenrarix.client.BLApplication
import com.fenrarix.client.bean.CityBean

/** The region data shipped in assets/region.json: provinces with their cities and counties. */
class AppInitializer private constructor(val cities: List<CityBean>) {

    companion object {
        private var instance: AppInitializer? = null

        fun init() {
            if (instance == null) {
                val json = BLApplication.getCtx()!!.assets.open("region.json").use { it.readBytes().toString(Charsets.UTF_8) }
                instance = AppInitializer(JSON.parseArray(json, CityBean::class.java))
            }
        }

        fun getInstance() = instance
    }

    /** "province city county" for the ids found; an id that is not found is left out. */
    fun regionName(provinceId: Int, cityId: Int, countyId: Int): String {
        val province = cities.firstOrNull { it.id == provinceId } ?: return ""
        val city = province.cities.firstOrNull { it.id == cityId } ?: return province.name
        val county = city.cities.firstOrNull { it.id == countyId } ?: return "${province.name} ${city.name}"
        return "${province.name} ${city.name} ${county.name}"
    }
}
