/*
 * Holds a version code, an isMustUp flag and a nullable download address.
 */
package com.fenrarix.client.bean

class VersionBean {
    var versionCode = 0
    var isMustUp = false
    var downloadUrl: String? = null
}
