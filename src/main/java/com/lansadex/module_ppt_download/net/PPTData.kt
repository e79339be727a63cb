/*
 * Response envelope carrying a list of PPTItem with code and message.
 */
package com.lansadex.module_ppt_download.net

data class PPTData(
    val code: Int,
    val data: List<PPTItem>,
    val msg: String,
    val request_id: String
)
