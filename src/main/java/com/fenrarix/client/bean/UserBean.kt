package com.fenrarix.client.bean

/** The user's profile; sex 0 男, 1 女. */
class UserBean {
    var nick: String? = null
    var name: String? = null
    var sex = 0
    var provinceId = 0
    var cityId = 0
    var countryId = 0
    var sign: String? = null
    var profile: String? = null
    var headImgUrl: String? = null
}
