/*
 * Runs every test against one canned body of three items: one full, one whose a has a null b, and
 * one empty. Each test therefore expects a value first and null for the items where the path ends
 * early.
 */
package ru.fendevel.ogson

import com.google.gson.annotations.SerializedName
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import ru.fendevel.ogson.extract.Extract
import ru.fendevel.ogson.https.Https

/**
 * c comes from the item's a.c and d from d_url, and Https rewrites both.
 */
data class Item(@Https @Extract("a") @Extract("c") val c: String?, @Https @SerializedName("d_url") val d: String?)

interface Api {
    /**
     * items yields an array, so a and b are then followed inside each element.
     */
    @GET("/") @Extract("items") @Extract("a") @Extract("b") fun bs(): Call<List<String?>>
    @GET("/") @Https @Extract("items") @Extract("a") @Extract("c") fun cs(): Call<List<String?>>
    @GET("/") @Extract("items") fun items(): Call<List<Item>>
}

/**
 * Runs each job through Retrofit against MockWebServer on loopback.
 */
class OGsonConverterFactoryTest {
    private fun <T> read(call: Api.() -> Call<T>) = MockWebServer().run {
        enqueue(MockResponse().setBody("""{"items":[{"d_url":"d","a":{"b":"B","c":"ftp://c"}},{"a":{"b":null}},{}]}"""))
        // A fresh server per call serves this single enqueued response at its own loopback URL.
        Retrofit.Builder().baseUrl(url("/")).addConverterFactory(OGsonConverterFactory.create()).build()
            .create(Api::class.java).call().execute().body()
    }

    @Test
    fun extractsOnMethod() = assertEquals(listOf("B", null, null), read { bs() })

    @Test
    fun httpsOnMethod() = assertEquals(listOf("https://c", null, null), read { cs() })

    @Test
    fun extractsAndHttpsOnFields() =
        assertEquals(listOf(Item("https://c", "https://d"), Item(null, null), Item(null, null)), read { items() })
}
