/*
 * Wraps a Retrofit service that fetches PPT categories, item lists and recommended items, and that
 * builds download calls. Every list request is signed the same way: the MD5 hex of a fixed prefix
 * plus the current millisecond timestamp. That same timestamp is sent beside the sign, so both
 * values must come from one reading of the clock. The shared client and service are created lazily
 * on first use, while download builds its own instance.
 */
package com.lansadex.module_ppt_download.net

import com.lansadex.lib_net.client.RetrofitClient
import java.security.MessageDigest
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call

object PPTRequestUtil {
    private const val BASE_URL = "https://app-static.example/"
    private const val APP_ID = "YOUR_APP_ID"
    /**
     * getCategory and getData sign with this prefix; getGuessYouLikeData uses GUESS_YOU_LIKE_SIGN
     * instead.
     */
    private const val SIGN = "app_id=YOUR_SIGN_APP_ID&timestamp="

    private const val GUESS_YOU_LIKE_SIGN = "app_id=YOUR_APP_ID&timestamp="

    private val client by lazy {
        RetrofitClient.build(BASE_URL).build()
    }

    private val service by lazy {
        client.create(PPTService::class.java)
    }

    suspend fun getCategory(): List<PPTCategoryItem> {
        val timestamp = System.currentTimeMillis()
        val sign = "$SIGN$timestamp".md5()
        // Flattens two levels: each parent's children become PPTCategoryItem(name, id), and the
        // parent grouping is dropped. Two parents with 3 and 2 children yield one list of 5 items,
        // in server order.
        return service.getCategory(APP_ID, sign, timestamp).data.data
            .map { i ->
                PPTCategory(
                    category_name = i.category_name, items = i.children.map {
                        PPTCategoryItem(
                            name = it.category_name,
                            category = it.id
                        )
                    }
                )
            }.flatMap { it.items }
    }

    suspend fun getData(category: String): List<PPTItem> {
        val timestamp = System.currentTimeMillis()
        val sign = "$SIGN$timestamp".md5()
        return service.getCategoryDetailData(APP_ID, category, sign, timestamp).data
    }

    suspend fun getPPTList(item: PPTCategoryItem): List<PPTItem> = getData(item.category)

    fun download(url: String, client: OkHttpClient): Call<ResponseBody> =
        RetrofitClient.build(BASE_URL).client(client).build().create(PPTService::class.java).download(url)

    suspend fun getGuessYouLikeData(): List<PPTItem> {
        val timestamp = System.currentTimeMillis()
        val sign = "${GUESS_YOU_LIKE_SIGN}$timestamp".md5()
        return service.getGuessYouLikeData(
            APP_ID,
            "63b7ce43944b711dcbfa6d73",
            sign,
            timestamp
        ).data
    }

    private fun String.md5(): String {
        val digest = MessageDigest.getInstance("MD5")
        val bytes = digest.digest(this.toByteArray(Charsets.UTF_8))
        // Writes each byte as two lowercase hex digits, giving 32 characters; a negative byte
        // prints unsigned, so -1 becomes ff.
        return bytes.joinToString("") { "%02x".format(it) }
    }


}
