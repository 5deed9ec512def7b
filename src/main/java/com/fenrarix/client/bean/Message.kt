package com.fenrarix.client.bean

/** A message to the user; route opens what it is about. */
class Message {
    var title = ""
    var summary = ""
    var msgDate = ""
    var route = ""
}
