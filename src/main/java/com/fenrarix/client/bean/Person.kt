/*
 * Holds a region choice as province, city and county ids, kept as strings.
 */
package com.fenrarix.client.bean

class Person {
    var provinceId = ""
    var cityId = ""
    var countyId = ""
}
