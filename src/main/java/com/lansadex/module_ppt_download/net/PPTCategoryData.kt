/*
 * Response envelope whose data holds grouped entries and a total.
 */
package com.lansadex.module_ppt_download.net

data class PPTCategoryData(
    val request_id: String,
    val code: Int,
    val data: PPTGroupData1,
    val msg: String
)
