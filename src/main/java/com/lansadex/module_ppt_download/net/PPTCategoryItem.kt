package com.lansadex.module_ppt_download.net

/**
 * A category to list: its shown name and the category id its templates are fetched by.
 */
data class PPTCategoryItem(
    val name: String,
    val category: String
)
