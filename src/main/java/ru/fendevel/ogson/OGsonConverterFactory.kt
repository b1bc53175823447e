/*
 * Turns JSON response bodies into values by following Extract paths and applying Https, on
 * Retrofit service methods and on model fields. responseBodyConverter parses the whole body into a
 * tree, applies the method's annotations through follow, then decodes with a gson copy that has
 * this factory registered. Any model type met during that decoding goes through create, which
 * rewrites annotated fields in the tree before the default adapter runs.
 */
package ru.fendevel.ogson

import com.google.gson.*
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import ru.fendevel.ogson.extract.getExtracts
import ru.fendevel.ogson.extract.getSubJson
import ru.fendevel.ogson.https.isContainsHttpsAnnotation
import ru.fendevel.ogson.https.toHttps

/**
 * Follows Extract and Https on service methods and, through a copy of gson, on model fields.
 */
class OGsonConverterFactory(gson: Gson) : Converter.Factory(), TypeAdapterFactory {
    /**
     * Registering on a copy leaves the passed-in gson unchanged, while this copy routes every type
     * it decodes through create.
     */
    private val gson = gson.newBuilder().registerTypeAdapterFactory(this).create()

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
        Converter<ResponseBody, Any> {
            // use closes the body even when parsing or decoding throws.
            it.use { gson.fromJson(JsonParser.parseReader(it.charStream()).follow(annotations), type) }
        }

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // declaredFields covers only the raw class itself, so annotated inherited fields are not
        // found.
        val fields = type.rawType.declaredFields.filter {
            it.annotations.run { getExtracts().isNotEmpty() || isContainsHttpsAnnotation() }
        }
        // Returning null lets gson fall back to its usual adapter for types with no annotated
        // fields.
        if (fields.isEmpty()) return null
        // getDelegateAdapter skips this factory, so reading through delegate does not recurse back
        // into create.
        val delegate = gson.getDelegateAdapter(this, type)

        return object : TypeAdapter<T>() {
            // Writing is not rewritten; only reading applies the annotations.
            override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

            override fun read(reader: JsonReader): T = delegate.fromJsonTree(JsonParser.parseReader(reader).apply {
                // Null or array values reach delegate as parsed.
                if (this is JsonObject) fields.forEach {
                    val name = it.getAnnotation(SerializedName::class.java)?.value
                        ?: gson.fieldNamingStrategy().translateName(it)
                    // With Extract, the path starts from the whole object (Item.c reads a, then
                    // c); otherwise it starts from the field's own value. The result replaces the
                    // field's JSON entry.
                    add(name, (if (it.annotations.getExtracts().isEmpty()) get(name) else this).follow(it.annotations))
                }
            })
        }
    }

    companion object {
        fun create(gson: Gson = Gson()) = OGsonConverterFactory(gson)
    }
}

/**
 * Follows each Extract in order; Https rewrites the URL there, or each of an array.
 */
internal fun JsonElement?.follow(annotations: Array<out Annotation>): JsonElement? {
    // Extracts apply in declared order, each narrowing the previous result, e.g. items, a, b.
    val json = annotations.getExtracts().fold(this) { json, it -> json.getSubJson(it.field) }
    if (!annotations.isContainsHttpsAnnotation()) return json
    val https = { it: JsonElement? -> if (it is JsonPrimitive) JsonPrimitive(it.asString.toHttps()) else it }
    // replaceAll on asList changes the array in place; non-primitive entries are left as they are.
    return if (json is JsonArray) json.apply { asList().replaceAll(https) } else https(json)
}
