package com.fenrarix.client.util

import android.os.Bundle
import java.lang.reflect.Type

/** Reads typed values from an intent's extras. */
object IntentExtras {

    fun from(bundle: Bundle?) = Holder(bundle)

    class Holder(private val bundle: Bundle?) {
        @Suppress("UNCHECKED_CAST")
        fun <T> get(key: String, type: Type): T? = convertExtra(bundle?.get(key), type as Class<*>) as T?
    }
}

/** Names the type of a value, e.g. object : TypeReference<Int>(Int::class.javaObjectType) {}.type */
abstract class TypeReference<T>(clazz: Class<*>) {
    val type: Type = clazz
}
