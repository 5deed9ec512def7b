/*
 * Kotlin extension helpers for inflating views, reading EditText text and parsing strings.
 */
package com.fenrarix.client.ui.activity

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

fun Activity.inflate(res: Int): View = LayoutInflater.from(this).inflate(res, null)

fun EditText.textString() = text.toString()

/**
 * Any string that does not parse as an Int gives -1 after printing the stack trace, for example
 * "12a" or a value beyond Int range.
 */
fun String.toIntSafe(): Int {
    return try {
        toInt()
    } catch (e: Exception) {
        e.printStackTrace()
        -1
    }
}
