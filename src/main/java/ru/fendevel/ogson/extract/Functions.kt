/*
 * Flattens Extract and Extracts annotations into one list, and pulls a named member out of a JSON
 * object or out of each object in a JSON array.
 */
package ru.fendevel.ogson.extract

import com.google.gson.JsonArray
import com.google.gson.JsonElement

internal fun Array<out Annotation>.getExtracts(): List<Extract> {
    val resExtracts: MutableList<Extract> = mutableListOf()

    this.forEach {
        if (it is Extract) {
            resExtracts.add(it)
        } else if (it is Extracts) {
            resExtracts.addAll(it.value)
        }
    }

    return resExtracts
}

internal fun JsonElement?.getSubJson(fieldName: String): JsonElement? {
    return if (this?.isJsonArray == true) {
        val newJson = JsonArray()
        this.asJsonArray?.forEach {
            // Entries that are not objects, and objects without the field, still add an element,
            // so result positions match the source array.
            newJson.add(it?.takeIf { it.isJsonObject }?.asJsonObject?.get(fieldName))
        }

        newJson
    } else {
        // A JSON null or a Kotlin null receiver yields null.
        this?.takeIf { !it.isJsonNull }?.asJsonObject?.get(fieldName)
    }
}
