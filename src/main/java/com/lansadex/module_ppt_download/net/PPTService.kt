/*
 * Describes the template API for Retrofit. The suspend methods fetch the category tree and a
 * category's templates, each signed with app id, sign and timestamp query values, and download
 * streams a file from a full URL.
 */
package com.lansadex.module_ppt_download.net

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface PPTService {
    @GET("ppt/category")
    suspend fun getCategory(
        @Query("app_id") appId: String,
        @Query("sign") sign: String,
        @Query("timestamp") timestamp: Long
    ): PPTCategoryData

    @GET("ppt/list")
    suspend fun getCategoryDetailData(
        @Query("app_id") appId: String,
        @Query("category_id") category: String,
        @Query("sign") sign: String,
        @Query("timestamp") timestamp: Long
    ): PPTData

    /**
     * Same endpoint and query as getCategoryDetailData.
     */
    @GET("ppt/list")
    suspend fun getGuessYouLikeData(
        @Query("app_id") appId: String,
        @Query("category_id") category: String,
        @Query("sign") sign: String,
        @Query("timestamp") timestamp: Long
    ): PPTData

    @Streaming
    @GET
    fun download(@Url url: String): Call<ResponseBody>
}
