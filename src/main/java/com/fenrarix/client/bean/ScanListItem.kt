package com.fenrarix.client.bean

/** A scanned code: what it named and when. */
class ScanListItem {
    var title = ""
    var scanDate = ""
}
