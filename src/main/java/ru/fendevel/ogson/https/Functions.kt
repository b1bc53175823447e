/*
 * Forces a URL string to the https scheme, and detects the Https marker among annotations.
 */
package ru.fendevel.ogson.https

internal fun String.toHttps(): String {
    return if (this.contains("://"))
        "https://" + this.substring(this.indexOf("://") + 3)
    else "https://${this}"
}

internal fun Array<out Annotation>.isContainsHttpsAnnotation(): Boolean {
    return this.filterIsInstance<Https>().isNotEmpty()
}
