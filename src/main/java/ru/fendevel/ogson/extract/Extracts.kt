/*
 * Container annotation that holds the Extract entries placed on one function or field.
 */
package ru.fendevel.ogson.extract

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Extracts(val value: Array<Extract>)
