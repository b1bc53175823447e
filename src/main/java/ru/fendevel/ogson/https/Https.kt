/*
 * Marker annotation for functions and fields, read at runtime by isContainsHttpsAnnotation.
 */
package ru.fendevel.ogson.https

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Https
