package com.fenrarix.client.util

import android.os.Bundle

/** Marks a field that BaseActivity fills from the intent extra of this name. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldKey(val value: String)

/** Fills each @FieldKey field of target (and its superclasses) that has an extra. */
fun injectFieldKeys(target: Any, extras: Bundle?) {
    if (extras == null) return
    var cls: Class<*>? = target.javaClass
    while (cls != null && cls != Any::class.java) {
        for (field in cls.declaredFields) {
            val key = field.getAnnotation(FieldKey::class.java)?.value ?: continue
            if (!extras.containsKey(key)) continue
            val value = convertExtra(extras.get(key), field.type) ?: continue
            field.isAccessible = true
            field.set(target, value)
        }
        cls = cls.superclass
    }
}

/**
 * Route query values arrive as strings: they are converted to the Int, Long or Boolean that the
 * reader wants; a string that does not convert gives null.
 */
fun convertExtra(value: Any?, type: Class<*>): Any? {
    if (value !is String) return value
    return when (type) {
        Int::class.java, Int::class.javaObjectType -> value.toIntOrNull()
        Long::class.java, Long::class.javaObjectType -> value.toLongOrNull()
        Boolean::class.java, Boolean::class.javaObjectType -> value.toBoolean()
        else -> value
    }
}
