/*
 * A list of PPTGroupData2 entries together with their total count.
 */
package com.lansadex.module_ppt_download.net

data class PPTGroupData1(
    val data: List<PPTGroupData2>,
    val total: Int
)
