package com.fenrarix.client.util

import java.security.MessageDigest

/** MD5 of a string, as 32 lower-case hex digits. */
class Hasher {
    fun hash(s: String): String =
            MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
