/*
 * Declares a repeatable annotation for functions and fields that carries one field name and can be
 * read at runtime.
 */
package ru.fendevel.ogson.extract

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@JvmRepeatable(Extracts::class)
annotation class Extract(val field: String)
