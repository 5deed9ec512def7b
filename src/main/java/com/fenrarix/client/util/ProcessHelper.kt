package com.fenrarix.client.util

import java.io.File

object ProcessHelper {

    /** The name of the process with this pid, or null when it cannot be read. */
    fun getProcessName(pid: Int): String? = try {
        File("/proc/$pid/cmdline").readText().trim { it <= ' ' }.ifEmpty { null }
    } catch (e: Exception) {
        null
    }
}
