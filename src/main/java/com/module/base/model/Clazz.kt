/*
 * Reflection helpers that turn generic or field type information into Class objects.
 */
package com.module.base.model

import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType

object Clazz {

    fun <T : Any> getClass(t: Any): Class<T> {
        // Throws ClassCastException unless the direct superclass is parameterized with a plain
        // class argument.
        val type: ParameterizedType = t::class.java.genericSuperclass as ParameterizedType
        return type.actualTypeArguments[0] as Class<T>
    }

    fun <T : Any> getFiledClazz(field: Field): Class<T> {
        return field.genericType as Class<T>
    }
}
