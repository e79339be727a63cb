package com.lansadex.module_ppt_download.net

/**
 * A category of the response's tree. Parents hold their categories in children.
 */
data class PPTGroupData2(
    val id: String,
    val category_name: String,
    val children: List<PPTGroupData2>
)
